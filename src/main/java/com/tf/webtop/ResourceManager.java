/*
 * Loads a localized string table into a static Properties when the singleton is first built, then
 * turns symbolic keys into strings, points, dimensions, images and classes. getInstance creates
 * the instance, whose constructor runs loadBundle; until then the static getString finds nothing
 * in the empty table and returns null. Image names go through resolveLocalizedPath, which probes
 * the classpath for locale- and platform-suffixed variants, and loaded images are cached by name
 * in imageCache. Dialog strings come from a second bundle that is loaded the first time
 * getDialogResources is called.
 */
package com.tf.webtop;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.ImageLoader;
import com.tf.common.util.ResourceBundleWrapper;

/**
 * ResourceManager loads and keeps resources, mainly <br>
 * <ol>
 * <li>images</li>
 * <li>properties</li>
 * <li>classes</li>
 * </ol>
 * 
 */
public class ResourceManager {

    /**
     * platform depended suffix to properties.png to properties_suffix.png
     */
    static String platformSuffix = null;
    static {
        // The OS name is lowercased with Locale.US so the substring tests do not depend on the
        // default locale's case rules; an OS matching none of the tests leaves platformSuffix
        // unset.
        String os = System.getProperty("os.name").toLowerCase(Locale.US);
        if (os.indexOf("windows") > -1) {
            platformSuffix = "_win";
        } else if (os.indexOf("mac os") > -1) {
            platformSuffix = "_mac";
        } else if (os.indexOf("linux") > -1) {
            platformSuffix = "_linux";
        } else if (os.indexOf("solaris") > -1) {
            platformSuffix = "_solaris";
        } else if (os.indexOf("savaje") > -1) {
            platformSuffix = "_savaje";
        }
    }

    /**
     * singleton instance
     */
    static ResourceManager instance;

    /**
     * ResourceManager is a singleton. the manager is created on the first call.
     * 
     * @return ResourceManager singleton instance
     */
    public static ResourceManager getInstance() {
        // The first call builds the instance, and its constructor fills the shared properties
        // table.
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }
    
    /**
     * Maps an image name (the value a symbol resolves to, not the symbol) to its loaded Image;
     * loadImage fills it and clearImageCache empties it.
     */
    Hashtable imageCache = new Hashtable();

    /**
     * Static so that getString can read it without an instance; loadBundle sets it to null when
     * loading fails.
     */
    private static Properties properties = new Properties();
    
    /**
     * Dialog String Resources
     */
    private static ResourceBundleWrapper dialogResources = null;

    void loadBundle() {
    
    	// Declared outside the try so the catch can log which key was being copied when the
    	// failure happened.
    	String key = null;
        try {
            ResourceBundleWrapper rbw = ResourceBundleWrapper
            		.getBundle("com.tf.webtop.resources.WebtopResource", Locale.getDefault(),
                            getClass().getClassLoader());

            for (Enumeration e = rbw.getKeys(); e.hasMoreElements(); ) {
            	key = (String)e.nextElement();
            	properties.put(key, rbw.getString(key));
            }
        } catch (Exception e) {
            if (DebugLog.enabled) {
                DebugLog.log("RM", "LoadBundle:" + key + ":" + e);
            }
            e.printStackTrace();
            // Any failure discards even the keys already copied, and from then on getString and
            // every lookup built on it return null.
            properties = null;
        }
        
    	// The tfo.caption system property overrides PRODUCTNAME. FrameTitleKey is set only when
    	// tfo.caption.post is also present, joined by a space, so "Editor" and "Beta" give "Editor
    	// Beta".
    	if (properties != null && System.getProperty("tfo.caption") != null) {
    	    properties.put("PRODUCTNAME", System.getProperty("tfo.caption"));
    	    if (System.getProperty("tfo.caption.post") != null) {
    	    	properties.put("FrameTitleKey", System.getProperty("tfo.caption") + " " + System.getProperty("tfo.caption.post"));
    	    }
    	}
    }

    /**
     * Nothing is caught here, so a failure to find the bundle reaches the caller of
     * getDialogResources.
     */
    void loadDialogResources(){

   	 dialogResources = ResourceBundleWrapper.getBundle(
   				"com.tf.webtop.resources.WebtopDialogResources", Locale.getDefault(), getClass()
   						.getClassLoader());
   
    }

    /**
     * The bundle is held in a static field, so it is loaded at most once while loading keeps
     * succeeding, whichever instance asks.
     */
    public ResourceBundleWrapper getDialogResources(){
     /**
     * check if the rbw is null, it means the rbw not loaded right now
     */
    if(dialogResources == null){
   	//loads resources 
   	 loadDialogResources();
    }
   	 
    return dialogResources;
    	
   }
   
    /**
     * hide a constructor. use getInstance().
     */
    ResourceManager() {
        
        loadBundle();
    }

    /**
     * Splits the value stored under the key, not the key itself, and returns null for an unknown
     * key. With ',' the value "a,,b" gives "a", "" and "b", a trailing delimiter adds a final
     * empty element, and a value with no delimiter gives one element.
     */
    public static Vector split(String text, char delimiter) {
        String newText = getString(text);
        if (newText == null)
            return null;
        Vector results = new Vector();
        int index = 0;
        int start = 0;
        while ((index = newText.indexOf(delimiter, start)) != -1) {
            results.addElement(newText.substring(start, index));
            start = index + 1;
        }
        results.addElement(newText.substring(start));
        return results;
    }

    /**
     * The key's value must be "x,y": "10,20" gives Point(10,20), a value without a comma gives
     * null, and " 10,20" fails in parseInt because spaces are not trimmed, so the error is logged
     * and null returned.
     */
    public Point getPoint(String text) {
        try {
            String newText = getString(text);
            if (newText == null)
                return null;
            // format points x,y
            Point point = null;
            int index = newText.indexOf(',');
            if (index > -1) {
                point = new Point();
                point.x = Integer.parseInt(newText.substring(0, index));
                point.y = Integer.parseInt(newText.substring(index + 1));
            }
            return point;
        } catch (NumberFormatException e) {
            if (DebugLog.enabled) {
                DebugLog.log("AM", e);
            }
        } catch (IndexOutOfBoundsException e) {
            if (DebugLog.enabled) {
                DebugLog.log("AM", e);
            }
        }
        return null;
    }

    /**
     * Same "x,y" parsing as getPoint, but on the text itself with no key lookup, and parse
     * failures return null without logging.
     */
    public static Point parsePoint(String text) {
        try {
            if (text == null)
                return null;
            // format points x,y
            Point point = null;
            int index = text.indexOf(',');
            if (index > -1) {
                point = new Point();
                point.x = Integer.parseInt(text.substring(0, index));
                point.y = Integer.parseInt(text.substring(index + 1));
            }
            return point;
        } catch (NumberFormatException e) {
            return null;
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * The key's value is split at its first 'x', so "640x480" gives width 640 and height 480, and
     * a value without 'x' gives null.
     */
    public Dimension getDimension(String text) {
        try {
            String newText = getString(text);
            if (newText == null || text == null)
                return null;
            // format dimension widthxheight
            Dimension dim = null;
            int index = newText.indexOf('x');
            if (index > -1) {
                dim = new Dimension();
                dim.width = Integer.parseInt(newText.substring(0, index));
                dim.height = Integer.parseInt(newText.substring(index + 1));
            }
            return dim;
        } catch (NumberFormatException e) {
            if (DebugLog.enabled) {
                DebugLog.log("AM", e);
            }
        } catch (IndexOutOfBoundsException e) {
            if (DebugLog.enabled) {
                DebugLog.log("AM", e);
            }
        }
        return null;
    }

    /**
     * Parses the text directly as "widthxheight" without a key lookup, logging failures as
     * getDimension does.
     */
    public static Dimension parseDimension(String text) {
        try {
            if (text == null)
                return null;
            // format dimension widthxheight
            Dimension dim = null;
            int index = text.indexOf('x');
            if (index > -1) {
                dim = new Dimension();
                dim.width = Integer.parseInt(text.substring(0, index));
                dim.height = Integer.parseInt(text.substring(index + 1));
            }
            return dim;
        } catch (NumberFormatException e) {
            if (DebugLog.enabled) {
                DebugLog.log("AM", e);
            }
        } catch (IndexOutOfBoundsException e) {
            if (DebugLog.enabled) {
                DebugLog.log("AM", e);
            }
        }
        return null;
    }

    void clearImageCache() {

        Object image;

        // Every entry is removed and its Image flushed so its pixel data can be released; later
        // loadImage calls load from the classpath again.
        for (Enumeration e = imageCache.keys(); e.hasMoreElements(); ) {
            image = imageCache.remove(e.nextElement());

            if (image != null && image instanceof Image) {
                ((Image) image).flush();
            }
        }
    }

    /**
     * load a image asscioated with a symbol.
     * 
     * @param str
     *            symbol to loads image.
     * @return Image
     */
    public Image getImage(String str) {
        // The symbol is first resolved to an image name through getString; an unknown symbol
        // yields null from loadImage.
        return loadImage(getString(str));
    }

    /**
     * really load a image with name.
     * 
     * @param name
     *            name to load.
     * @return Image
     */
    public Image loadImage(String name) {
        if (name == null)
            return null;
        Image image = (Image) imageCache.get(name);
        if (image != null)
            return image;

        if (image == null) {
            // The image is loaded from the localized path but cached under the unlocalized name,
            // so repeated calls with that name skip the classpath probing.
            image = ImageLoader.loadImage(this, resolveLocalizedPath(name));
        }

        // Failed loads are not cached, so each later request for the same name tries the load
        // again.
        if (image != null) {
            imageCache.put(name, image);
        } else {
            if (DebugLog.enabled) {
                DebugLog.log("RM", "loadImage:" + name + ":fail");
            }
        }

        return image;
    }

    /**
     * load a class from with a symbol. while finding the class, it makes not a
     * instance but only Class instance.<br>
     * class name must be written in <br>
     * <ol>
     * <li>package.package.class <br>
     * e.g) <b> java.applet.Applet </b></li>
     * 
     * <li>package.package.class.class <br>
     * e.g) <b> java.applet.Applet.class</b></li>
     * </ol>
     * 
     * @param symbol
     *            symbol of the class name to load.
     * @return Class
     */
    public Class loadClass(String symbol) {
        // The symbol's value must be a class name; a trailing ".class" is removed, so
        // "java.applet.Applet.class" becomes "java.applet.Applet" before Class.forName loads and
        // initializes it. A class that cannot be found gives null without logging.
        String className = getString(symbol);
        try {
            if (className == null || symbol == null)
                return null;
            if (className != null && className.endsWith(".class")) {
                className = className.substring(0, className.lastIndexOf(".class"));
            }
            return Class.forName(className);

        } catch (IllegalArgumentException ex) {

        } catch (ClassNotFoundException e) {

        }
        return null;
    }

    public static String getString(String token) {
        String result = null;
        if (properties != null && token != null) {
            try {
                // A key absent from the table gives null rather than an exception.
                result = (String) properties.get(token);
            } catch (MissingResourceException e) {
                if (DebugLog.enabled) {
                    DebugLog.log("RM", "[W]getString:" + token + ":" + e);
                }
                result = "???";
            }
        }
        return result;
    }

    public String getResourcePath(String path) { return resolveLocalizedPath(path); }

    /**
     * Tries variants from most to least specific. For "images/open.png" with locale ko_KR and
     * suffix _win it checks images/open_ko_KR_win.png, images/open_ko_KR.png,
     * images/open_ko_win.png, images/open_ko.png, then images/open_win.png, and otherwise returns
     * the path unchanged. The path needs a dot, or substring throws.
     */
    public String resolveLocalizedPath(String path) {
        String newPath = null;
        String locale = Locale.getDefault().toString();
        int lastDot = path.lastIndexOf(".");
        String pathName = path.substring(0, lastDot);
        String extension = path.substring(lastDot);
        InputStream stream = null;
        int lastSplit = -1;

        // Each pass drops the last "_" part of the locale, so ko_KR becomes ko; the loop stops
        // once no underscore remains.
        while (true) {
            // test platform dependent
            String localizedPath = pathName + "_" + locale + platformSuffix + extension;
            // The leading "/" makes the lookup absolute from the classpath root instead of
            // relative to this class's package.
            stream = getClass().getResourceAsStream("/" + localizedPath);
            if (stream != null) {
                newPath = localizedPath;
                break;
            }

            // test platform independent
            localizedPath = pathName + "_" + locale + extension;
            stream = getClass().getResourceAsStream("/" + localizedPath);
            if (stream != null) {
                newPath = localizedPath;
                break;
            }

            lastSplit = locale.lastIndexOf("_");
            if (lastSplit < 0) {
                newPath = null;
                break;
            }

            locale = locale.substring(0, lastSplit);
        }

        if (newPath == null) {
            // test platform dependent image
            String localizedPath = pathName + platformSuffix + extension;

            stream = getClass().getResourceAsStream("/" + localizedPath);
            if (stream != null) {
                newPath = localizedPath;
            } else { // test only property on original path
                // The original path is returned without checking that it exists, so a missing
                // resource shows up only when the caller loads it.
                return path;
            }
        }

        try {
            // The stream was opened only to test that the resource exists, so the one successful
            // probe is closed here; failed probes returned null and need no closing.
            stream.close();
        } catch (IOException e) {
        }
        return newPath;
    }
}
