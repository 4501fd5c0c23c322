/*
 * Resource names kept as strings and grouped by resource type, like Android's R class layout, for
 * lookup by name at run time. Each value must match the resource's name exactly, because the
 * string itself is the lookup key. Groups that are empty so far keep the same type structure.
 */
package org.zaltador.sdk.korea.utils;

public final class Resource {
	
	public static final class drawable {
        
    }

    public static final class layout {
    	/**
    	 * Each name here must match a layout file name in the resources.
    	 */
    	public static final String bjmgf_sdk_activity = "bjmgf_sdk_activity";
    	public static final String bjmgf_webview = "bjmgf_webview";
    	public static final String bjmgf_sdk_account_login_page = "bjmgf_sdk_account_login_page";

    }


    /**
     * string value from string.xml
     */
    public static final class string{
    	/**
    	 * String resource names; the code looks each one up by this exact text.
    	 */
    	public static final String bjmgf_sdk_http_laoding = "bjmgf_sdk_http_laoding";
    	public static final String bjmgf_sdk_dataSubmitingStr = "bjmgf_sdk_dataSubmitingStr";
    	public static final String bjmgf_sdk_str_dialog_true = "bjmgf_sdk_str_dialog_true";
    	public static final String bjmgf_sdk_str_dialog_cancle = "bjmgf_sdk_str_dialog_cancle";
    	public static final String bjmgf_sdk_str_replacebind_title = "bjmgf_sdk_str_replacebind_title";
    	public static final String bjmgf_sdk_str_replacebind_message = "bjmgf_sdk_str_replacebind_message";
    	/**
    	 * Same name that GooglePlusUtil passes as a literal for its service-error toast.
    	 */
    	public static final String bjmgf_sdk_google_service_error = "bjmgf_sdk_google_service_error";
    }

    public static final class array {
    	
    }
    
    public static final class color {
    	
    
 
    }
    
    public static final class dimen {


    }


    public static final class anim {


    }
    
    public static final class id {
    	/**
    	 * View id names looked up inside the layouts listed above.
    	 */
    	public static final String bjmgf_sdk_activity_root = "bjmgf_sdk_activity_root";
    	public static final String bjmgf_sdk_cafewebview = "bjmgf_sdk_cafewebview";


    }
    
    public static final class style {


        /**
         * Dialog style name, looked up by this exact text.
         */
        public static final String bjmgf_sdk_Dialog = "bjmgf_sdk_Dialog";


    } 

    public static final class styleable {

    }
    
}
