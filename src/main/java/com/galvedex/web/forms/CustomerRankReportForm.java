package com.galvedex.web.forms;

/**
 * Form for the customer rank report.
 */
public class CustomerRankReportForm {

    private String reportMonth;
    private String reportYear;

    public String getReportMonth() {
        return reportMonth;
    }

    public void setReportMonth(String reportMonth) {
        this.reportMonth = reportMonth;
    }

    public String getReportYear() {
        return reportYear;
    }

    public void setReportYear(String reportYear) {
        this.reportYear = reportYear;
    }
}
