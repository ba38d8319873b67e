/*
 * Empty base class with only a no-argument constructor; JavaScriptInterface extends it.
 */
package com.lanronor.vod.js;

public class BaseJSObject {
	
    public BaseJSObject(){}
}
