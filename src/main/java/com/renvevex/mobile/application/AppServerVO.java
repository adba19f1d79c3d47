/*
 * Holds the server settings the app reads from its configuration XML: socket host and port plus a
 * set of endpoint URLs and a few other strings, each with a plain getter and setter. Values arrive
 * through AppServerVOHandle, which builds a fresh instance per parse with new, so that parsed
 * object is separate from the one getInstance hands out. Code that needs the parsed settings must
 * keep the object returned by the handler's getFeed rather than call getInstance.
 */
package com.renvevex.mobile.application;

import com.renvevex.mobile.xml.BaseFeed;

public final class AppServerVO extends BaseFeed {
	
	private static final long serialVersionUID = -8546060736247664049L;
	/**
	 * Created lazily by getInstance on its first call and returned unchanged after that; it is not
	 * the object filled in by AppServerVOHandle.
	 */
	private static AppServerVO uniqueInstance; 
	/**
	 * Host and port are kept as the raw attribute strings from the XML, so callers must convert
	 * the port to a number themselves.
	 */
	private String socketHost ;
	private String socketPort ;
	private String userXmlUrl;
	private String quitUrl; 
	private String updateUrl;
	private String pushUrl;//获取推送消息
	private String pushSubmitUrl;
	private String uploadLogUrl;
	private String activateUrl;
	private String finalSeeState;
	private String headPic;
	private String shareAppUrl;
	private String phrasesUrl;
	private String functionUrl;
	private String personDetailUrl;
	private String changePwdUrl;
	/**
	 * AppServerVOHandle has no branch for serverHost, so a parsed instance leaves it null; it gets
	 * a value only through setServerHost.
	 */
	private String serverHost;

	
	//单例
	public static AppServerVO getInstance(){
		// The first call creates the instance, and every later call returns that same object with
		// whatever fields have been set on it.
		if(uniqueInstance==null){
			uniqueInstance = new AppServerVO();
		}
		return uniqueInstance;
	}
	public String getPushUrl() {
		return pushUrl;
	}
	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}
	public String getPushSubmitUrl() {
		return pushSubmitUrl;
	}
	public void setPushSubmitUrl(String pushSubmitUrl) {
		this.pushSubmitUrl = pushSubmitUrl;
	}
	public String getSocketHost() {
		return socketHost;
	}
	public void setSocketHost(String socketHost) {
		this.socketHost = socketHost;
	}
	public String getSocketPort() {
		return socketPort;
	}
	public void setSocketPort(String socketPort) {
		this.socketPort = socketPort;
	}
	public String getUserXmlUrl() {
		return userXmlUrl;
	}
	public void setUserXmlUrl(String userXmlUrl) {
		this.userXmlUrl = userXmlUrl;
	}
	public String getQuitUrl() {
		return quitUrl;
	}
	public void setQuitUrl(String quitUrl) {
		this.quitUrl = quitUrl;
	}	
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public String getUploadLogUrl() {
		return uploadLogUrl;
	}
	public void setUploadLogUrl(String uploadLogUrl) {
		this.uploadLogUrl = uploadLogUrl;
	}
	public String getActivateUrl() {
		return activateUrl;
	}
	public void setActivateUrl(String activateUrl) {
		this.activateUrl = activateUrl;
	}
	public String getFinalSeeState() {
		return finalSeeState;
	}
	public void setFinalSeeState(String finalSeeState) {
		this.finalSeeState = finalSeeState;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public String getShareAppUrl() {
		return shareAppUrl;
	}
	public void setShareAppUrl(String shareAppUrl) {
		this.shareAppUrl = shareAppUrl;
	}
	public String getPhrasesUrl() {
		return phrasesUrl;
	}
	public void setPhrasesUrl(String phrasesUrl) {
		this.phrasesUrl = phrasesUrl;
	}
	public String getFunctionUrl() {
		return functionUrl;
	}
	public void setFunctionUrl(String functionUrl) {
		this.functionUrl = functionUrl;
	}
	public String getPersonDetailUrl() {
		return personDetailUrl;
	}
	public void setPersonDetailUrl(String personDetailUrl) {
		this.personDetailUrl = personDetailUrl;
	}
	public String getChangePwdUrl() {
		return changePwdUrl;
	}
	public void setChangePwdUrl(String changePwdUrl) {
		this.changePwdUrl = changePwdUrl;
	}
	public String getServerHost() {
		return serverHost;
	}
	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}
	
}
