/*
 * Describes a credit card type as a name and a code, both read from creditcardtypes.properties,
 * where each key is a name and its value is the code. Each static method loads that file anew on
 * every call. On a load error it logs, and the list methods return what they have gathered, which
 * is empty. getCreditCardType returns null for a null name, a missing key or a failed load.
 */
package com.galvedex.web.forms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * Represents a type of credit card.
 */
public final class CreditCardType implements Comparable<CreditCardType> {

	private static Logger logger = Logger.getLogger(CreditCardType.class);
	
    private String name;
    private String code;

    /**
     * Private, so instances come only from values() and getCreditCardType().
     */
    private CreditCardType(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Orders by name alone; two types with the same name compare as equal even when their codes
     * differ.
     */
    @Override
    public int compareTo(CreditCardType other) {
       return this.name.compareTo(other.name);
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Each key becomes the name and its value becomes the code, taken in the order getKeys yields
     * them.
     */
    public static List<CreditCardType> values() {
    	List<CreditCardType> list = new ArrayList<CreditCardType>();
    	Configuration config = null;
    	try {
    		config = new PropertiesConfiguration("creditcardtypes.properties");
    		for (Iterator<String> iterator = config.getKeys() ; iterator.hasNext() ;) {
    			String key = iterator.next();
    			list.add(new CreditCardType(key, config.getString(key)));
    		}
    	} catch (ConfigurationException e) {
			logger.error("Error found...", e);
		}
    	
    	return list;
    }

    /**
     * Returns only the keys, without building CreditCardType objects.
     */
    public static List<String> names() {
    	List<String> list = new LinkedList<String>();
    	Configuration config = null;
    	try {
    		config = new PropertiesConfiguration("creditcardtypes.properties");
    		for (Iterator<String> iterator = config.getKeys() ; iterator.hasNext() ;) {
    			list.add(iterator.next());
    		}
    	} catch (ConfigurationException e) {
			logger.error("Error found...", e);
		}
    	
    	return list;
    }
    
    /**
     * Looks up each key's value, so it returns the codes rather than the names.
     */
    public static List<String> codes() {
    	List<String> list = new LinkedList<String>();
    	Configuration config = null;
    	try {
    		config = new PropertiesConfiguration("creditcardtypes.properties");
    		for (Iterator<String> iterator = config.getKeys() ; iterator.hasNext() ;) {
    			list.add(config.getString(iterator.next()));
    		}
    	} catch (ConfigurationException e) {
			logger.error("Error found...", e);
		}
    	
    	return list;
    }

    /**
     * A null name returns null at once, without reading the file.
     */
    public static CreditCardType getCreditCardType(String name) {
    	if (name == null) {
    		return null;
    	}
    	
    	Configuration config = null;
    	String code = null;
    	
    	try {
    		config = new PropertiesConfiguration("creditcardtypes.properties");
    		code = config.getString(name);
    	} catch (ConfigurationException e) {
			logger.error("Error found...", e);
		}
    	
    	// code is non-null only when the load succeeded, so config is always non-null on the else
    	// branch.
    	if (code == null) {
    		return null;
    	} else {
    		return new CreditCardType(name, config.getString(name));
    	}
    }
}
