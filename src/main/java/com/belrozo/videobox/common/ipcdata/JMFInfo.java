/*
 * A mutable holder for the wlsUrl string, a report-problem flag and an int extra, read and written
 * through getters and setters.
 */
package com.belrozo.videobox.common.ipcdata;

public class JMFInfo {

	String wlsUrl;
	boolean needReportProblem;
	int extra;
	public String getWlsUrl() {
		return wlsUrl;
	}
	public void setWlsUrl(String wlsUrl) {
		this.wlsUrl = wlsUrl;
	}
	public boolean isNeedReportProblem() {
		return needReportProblem;
	}
	public void setNeedReportProblem(boolean needReportProblem) {
		this.needReportProblem = needReportProblem;
	}
	public int getExtra() {
		return extra;
	}
	public void setExtra(int extra) {
		this.extra = extra;
	}
}
