package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ProductInfo;

public class ProfileManager {

    /** 프로파일 정보를 가지는 객체에 대한 레퍼런스 */
    static ProfileManager instance = new ProfileManager(); 
    
    /** com.tf.webtop.ProfileManager 와 같은 class loader에 로드된 Profile Manager */
    com.tf.common.manager.ProfileManager profileManager;
    
    /**
     * 현재 접속 시도한 user가 owner인지 아닌지를 결정했는가?
     */
    private boolean determined = false;
    
    /** ProfileManager를 반환하는 factory method */
    public static ProfileManager getInstance() {
        return instance; 
    }
    
    /** Constructor */
    ProfileManager() {
        profileManager = com.tf.common.manager.ProfileManager.getInstance();
    }    

    /**
     * 동시에 여러요청이 들어왔을 때 ProfileOwner를 결정하는 로직이 한번만 실행되도록 synchronized 사용
     */
    public synchronized void determineProfileOwner() {
        if (determined) {
            return;
        }
        determined = true;
        if (DebugLog.DEBUG) {
            System.out.println("+----------------------------+");
            System.out.println("|    Determ ProfileOwner     |");
            System.out.println("+----------------------------+");
        }

        String profileOwner = ProductInfo.getInstance().getLoginId(); 
        if (profileOwner != null) {
            /* private determination 일때 */
            String email = ProductInfo.getInstance().getEmail(); 
            String businessNumber = ProductInfo.getInstance().getBusinessNumber();

            this.profileManager.setUser(profileOwner, true);
            this.profileManager.setEmail(email);
            this.profileManager.setBusinessNumber(businessNumber);

        } else {
            /* public determination 일때 */

            // resource util에 의존성 있음
            ResourceManager resourceManager = ResourceManager.getInstance();
            profileOwner = resourceManager.getString("Default_User_Name");

            if (profileOwner != null) {
                com.tf.common.manager.ProfileManager.guestUserName = profileOwner;
            } else {
                profileOwner = com.tf.common.manager.ProfileManager.guestUserName;
            }
        }

        loadProfile(profileOwner, true);

        if (DebugLog.DEBUG) {
            System.out.println("[MPM:determProfileOwner] Offline-ChooseLastUser : "
                + this.profileManager.getCurrentUser());
        }

    }
    
    /**
     * 
     * 타겟 유저의 프로파일을 로딩한다. 
     *      
     * 기본 유저가 아닌 경우 로딩 전에 설정을 파일에 저장한다.
     * 
     * @param targetUserId 로딩될 사용자 아이디
     * @param defineProfOnly  true는 Ownership을 결정하는 경우.
     */
    public void loadProfile(String targetUserId, boolean defineProfOnly) {      
        if(DebugLog.DEBUG)DebugLog.print("[MFM:loadProfile] LOAD : " + 
                targetUserId + ", ONLINE = " + profileManager.isOnline());

        if (targetUserId.equals(com.tf.common.manager.ProfileManager.guestUserName)) {
            if(DebugLog.DEBUG) DebugLog.print("  >> loadProfile : GUESTUSER load.");
            // 기본 유저로 로딩
            this.profileManager.setUser(com.tf.common.manager.ProfileManager.guestUserName, defineProfOnly);
            
        } else { 
            // 사용자 프로파일 로딩
            PlatformProperties.getInstance().saveToFile();
            this.profileManager.setUser(targetUserId, defineProfOnly);
            
        }   
        this.profileManager.load();
    }
    
    
    /**
     * 사용자 프로파일을 로딩할 때 targetUserId에 유저 아이디를 넣어준다.
     * 
     * @param targetUserId 로딩될 사용자 아이디
     */
    public void loadUserProfile(String targetUserId) {
        loadProfile(targetUserId, false);
    }
    
    /**
     * 프로파일을 파일에 저장한다.
     */
    public void saveProfile() {
        try {
            this.profileManager.save();
        } catch (Exception e) {
            if (DebugLog.DEBUG) {
                System.out.println(">>ERROR<< [MPM] saveProfile fail : " + e.toString());
            }
        }
    }
    
}
