package com.tf.common.manager;

/**
 * Registration information of the installed product. The webtop installs its
 * licence nagger as the instance; the values live in the licence store behind it.
 */
public abstract class ProductInfo {

    /** Key of the validated serial (the updater reads this key raw from the store). */
    public static final String REGISTERED_KEY = "RegisteredKey";
    public static final String USER_NAME = "UserName";
    public static final String COMPANY_NAME = "CompanyName";
    /** Key of the registrant's e-mail (the registration dialog stores it here). */
    public static final String CD_KEY = "CDKey";

    private static ProductInfo instance;

    public static ProductInfo getInstance() {
        return instance;
    }

    public static void setInstance(ProductInfo info) {
        instance = info;
    }

    /**
     * Re-reads the registration state, e.g. after a registration in another dialog.
     */
    public static void update() {
        instance.reload();
    }

    /** Reloads the stored registration data and forgets what was derived from it. */
    protected abstract void reload();

    public abstract boolean isRegistered();

    public abstract void setUser(String user);

    public abstract void setCompany(String company);

    public abstract void setCdKey(String cdKey);

    public abstract String getUser();

    public abstract String getCompany();

    public abstract String getCdKey();

    /** True when the stored serial is of the product checked by the key's product name. */
    public abstract boolean isKeyValid();

    public String getUserName() {
        return getUser();
    }

    public String getCompanyName() {
        return getCompany();
    }

    /** An OEM copy: the stored serial names the OEM product. */
    public boolean isOem() {
        return isKeyValid();
    }

    /** The user signed in by the online launcher (system property username), null for a guest. */
    public String getLoginId() {
        return System.getProperty("username");
    }

    public String getEmail() {
        return getCdKey();
    }

    /** The registrant's organization. */
    public String getBusinessNumber() {
        return getCompany();
    }
}
