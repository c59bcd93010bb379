package com.cl.bdj.application;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import org.bluray.application.AppAttributes;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;
import org.dvb.application.AppID;
import org.dvb.application.AppIcon;
import org.dvb.application.IllegalProfileParameterException;
import org.dvb.application.LanguageNotAvailableException;
import org.dvb.user.GeneralPreference;
import org.dvb.user.Preference;
import org.dvb.user.UserPreferenceManager;

/**
 * AppAttributes Implementation class.
 * 
 */
public class AppAttributesImp implements AppAttributes 
{	
	
	/**
	 * (aid)Application Identifier is represented as 16 bits.  
	 */
	private int m_aid = 0;
	
	/**
	 * (oid)Organization Identifier is represented by an integer.  
	 */
	private int m_oid = 0;

	
	/**
	 * Constructor for AppAttributesImp.
	 * 
	 * @param oid The value of organization id.
	 * @param aid The value of application id.
	 */
	public AppAttributesImp(int oid, int aid) {
		// Only the upper bound of the 16-bit application id is checked. A negative aid passes, and
		// the fields are set whatever the assert does.
		if (aid >= 0x10000) {
			BDJAssert.doAssert(false, "application id out of range");
		}
		
		m_oid = oid;
		m_aid = aid;
	}

	/**
	 * Returns the icon associated with this application.
	 * 
	 * @return The icon associated with this application.
	 */
	public AppIcon getAppIcon() {
		// get the icon from the application database
		String iconLocation = AppsDatabaseHelper.getAppIconLocator(m_oid, m_aid);

		// An empty icon locator means the application declares no icon, so null is returned
		// instead of an AppIcon.
		if (iconLocation.length() == 0) {
			return null;
		}
		else {
			return new AppIconImp(m_oid, m_aid);
		}
	}


	
	/**
	 *	Returns the AppID of the application to which this AppAttributes corresponds. 
	 * 
	 * @return The AppID of the application to which this AppAttributes corresponds.
	 */
	public AppID getIdentifier() {
		return new AppID(m_oid, m_aid);
	}

	
	/**
	 * Returns true when it is bound to the current title of the current disc.
	 * 
	 * @return true when it is bound to the current title of the current disc 
	 */
	public boolean getIsServiceBound() {
	  	return AppsDatabaseHelper.getIsTitleBound(m_oid, m_aid);
	}

	/**
	 * Returns the name of this application.
	 *  
	 * This method uses the user preference mechanism ("User Language") to
	 * read the favorite language of the user and get the app name in this
	 * language. If the user preference does not exist or the application
	 * name in the selected language does not exist, this method returns the
	 * application name in the default language.
	 *   
	 * @return The name of this application.
	 */
	public String getName()  {
		
		// if there's no user preference set yet or the language is not supported
		// we just return the default language
		UserPreferenceManager prefManager = UserPreferenceManager.getInstance();
		// When no language is set, getMostFavourite returns null and the name in the default
		// language is used.
		Preference pref = new GeneralPreference("User Language");
		prefManager.read(pref);
		String langCode = pref.getMostFavourite();
		if (langCode != null) {
			try {
				return getName(langCode);
			} catch (LanguageNotAvailableException e) {
				// fall back to the default language
			}
		}
		// Reached when there is no preferred language or no name exists in that language.
		return AppsDatabaseHelper.getAppName(m_oid, m_aid);
	}
	

	/**
	 * Returns the name of this application in the language specified.
	 *  
	 * @param iso639code Specify the language for the string contained in the locator field.
	 * @return Retrieve the application name in the specific language. 
	 * 
	 * @throws LanguageNotAvailableException If the app name in the specified language is not available or unknown.
	 */
	public String getName(String iso639code)
			throws LanguageNotAvailableException  {
		// A null result from the database means no name is declared for this language.
		String result =  AppsDatabaseHelper.getAppNameByLang(m_oid, m_aid, iso639code);
		if (result != null) {
			return result;
		} else {
			throw new LanguageNotAvailableException("the language for the app name is not supported");			
		}
				
	}
	
	/**
	 * Returns the names for all languages in which this application has declared names.
	 * 
	 * @return An array of names of this application.
	 */
	public String[][] getNames()  {
		String[] availableLangs = AppsDatabaseHelper.getAvailableAppNameLangs(m_oid, m_aid);
		// Each row is a {language code, name} pair. For example, two declared languages give a 2x2
		// array. With no declared languages the outer array is empty.
		String result[][] = new String[availableLangs.length][];
		for (int i = 0; i < availableLangs.length; i++) {
			result[i] = new String[2];
			result[i][0] = availableLangs[i];
			result[i][1] = AppsDatabaseHelper.getAppNameByLang(m_oid, m_aid, availableLangs[i]);
		}
		return result;
	}
	

	/**
	 * Returns the priority/importance of the application for purposes
	 * of discarding applications that are already running or scheduling
	 * delayed applications for priority execution.
	 * 
	 * @return The priority/importance of the application.
	 */
	public int getPriority() { 
		return AppsDatabaseHelper.getAppPriority(m_oid, m_aid);
	}

	
	/**
	 * Returns the profile that this application utilizes.
	 * 
	 * @return The String value (MHP.profile should be returned.)
	 */
	public String[] getProfiles()  { 
		String result[] = null;
		
		// Profile 2 is checked first because it reports both profiles. If neither property is
		// "YES", the result stays null.
		if (System.getProperty("bluray.profile.2").equals("YES")) {
			String[] profiles =  new String [2];
			profiles[0] = "mhp.profile.enhanced_broadcast";
			profiles[1] = "mhp.profile.interactive_broadcast";
			result = profiles;
		}
		else if (System.getProperty("bluray.profile.1").equals("YES")) {
			String profiles[] = new String[1];
			profiles[0] = "mhp.profile.enhanced_broadcast";
			result = profiles;
		}
		
		return result;
	}

	/**
	 * Returns properties associated with this application.
	 * 
	 * @param index Index string for the property.
	 * @return Returns the property associated with the index passed in as a parameter
	 */
	public Object getProperty(String index)  { 
		// Only the base directory and classpath extension keys produce a value. Every other key
		// returns null.
		if (index.equals("dvb.j.location.base")) {
			return AppsDatabaseHelper.getAppBaseDirectory(m_oid, m_aid);
		}
		else if (index.equals("dvb.j.location.cpath.extension")) {
			String classpathExtension = AppsDatabaseHelper.getAppClasspathExt(m_oid, m_aid);
			// The extension is semicolon separated, so "00002;lib" becomes {"00002", "lib"}.
			return StringUtil.split(classpathExtension, ';');
		}
		else if (index.equals("dvb.transport.oc.component.tag")) {
			// not supported
			BDJAssert.doAssert(false, "dvb.transport.oc.component.tag not supported");
		}
		
		return null;
	}

	/**
	 * Returns the service locator of this application.
	 * 
	 * @return The service locator of the current title, or null if it can not be created.
	 * 
	 */
	public Locator getServiceLocator()  {
		// returns the locator in the BD format with no clip information
		try {
			String discID = BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();
			int titleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
			// The locator is built only from the current disc id and title number. On
			// InvalidLocatorException the stack is traced, the assert fires and null is returned.
			return new BDLocator(discID, titleNumber, -1);
		} catch (InvalidLocatorException e) {
			BDJTrace.printStack(e.getStackTrace());
			BDJAssert.doAssert(false, "can not get the service locator");
			return null;
		}
	}

	/**
	 * Returns the type of the application
	 * 
	 * @return The type of this application (DVB-J application).
	 */
	public int getType() { 
		// Always 1, so every application here reports the DVB-J type.
		return 1;
	}

	/**
	 * Returns the major and minor version number of the profile.
	 * 
	 * @param profile The profile (as a String) for which the version number is desired.
	 * @return The major and minor version numbers, collected in a 1-dimensional array.
	 *  The 0th element should be the major number, the 1st number should be the minor number
	 *  and the 2nd number should be the micro number. 
	 *  
	 * @throws IllegalProfileParameterException If the requested profile name is invalid or not supported.
	 */
	public int[] getVersions(String profile)
			throws IllegalProfileParameterException  { 
		if(profile.equals("mhp.profile.enhanced_broadcast"))
		{
			// Both supported profiles report version 1.0.3 as {major, minor, micro}. A new array
			// is returned on each call, so callers may change it freely.
			return new int[] {1,0,3};
		}
		else if(profile.equals("mhp.profile.interactive_broadcast"))
		{
			return new int[] {1,0,3};
		}
		else 
		{
			throw new IllegalProfileParameterException("unknown MHP profile");
		}
	}

	/**
	 * Returns true when it is bound to the current disc.
	 * 
	 * @return true when it is bound to the current disc 
	 */
	public boolean isDiscBound()  {
	  	return AppsDatabaseHelper.getIsDiscBound(m_oid, m_aid);
	}

	/**
	 * Returns whether the application exists in the application database.
	 * @return true if the application can be started
	 */
	public boolean isStartable()   {
		return AppsDatabaseHelper.hasApp(m_oid, m_aid);
	}

	/**
	 * Returns whether the application is visible to the user.
	 * 
	 * @return false
	 */
	public boolean isVisible()  {
	  	// Always false, whatever the application database holds.
	  	return false;
	}
	
}
