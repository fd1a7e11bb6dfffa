/*
 * Carries a report request by name and, once answered, the reply as a two-dimensional array of
 * cells. The name is fixed at construction. The reply stays null until setReportReply stores it,
 * so getReportReply is only meaningful after that call.
 */
package com.db.fxit.fxplusimpl.mis.command;

import com.db.fxit.fxplusimpl.mis.domain.CellTO;
import com.db.tradingplus.common.command.AbstractServerCommand;

/**
 * Command to ask FXPlus for a particular report.
 */
public class RunReportCommand extends AbstractServerCommand {

    private static final long serialVersionUID = 1L;
    private String reportNameRequest;
    private CellTO[][] reportReply;

    /**
	 * Creates new object.
	 */
	public RunReportCommand(String reportNameRequest) {
	    this.reportNameRequest = reportNameRequest;
	}

	public String getReportNameRequest() {
	    return reportNameRequest;
	}

	public void setReportReply(CellTO[][] reportReply) {
	    this.reportReply = reportReply;
	}

	public CellTO[][] getReportReply() {
	    return reportReply;
	}

	/**
	 * Returns string containing commands arguments.
	 *
	 * @return arguments
	 */
	public String formatArguments() {

	    // Produces reportNameRequest=<name>; a null name appears as the text null.
	    return new StringBuffer()
	        .append("reportNameRequest=")
	        .append(reportNameRequest)
	        .toString();
	}

}
