/*
 * Holds an array of annotation transfer objects for forward liquidity categories, with plain
 * accessors and a text form built by Stringifier.
 */
package com.db.abfx.cash.client.command;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.command.AbstractServerCommand;
import com.db.tradingplus.common.util.Stringifier;

public class GetFwdLiquidityCategoriesListCommand extends AbstractServerCommand {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty array, but the setter accepts null. The getter can return null after such
	 * a call.
	 */
	private AnnotationTO[] fwdLiquidityCategoryAnnotationTOs = new AnnotationTO[0];

	public AnnotationTO[] getFwdLiquidityCategoryAnnotationTOs() {
		return fwdLiquidityCategoryAnnotationTOs;
	}

	public void setFwdLiquidityCategoryAnnotationTOs(
			AnnotationTO[] fwdLiquidityCategoryAnnotationTOs) {
		this.fwdLiquidityCategoryAnnotationTOs = fwdLiquidityCategoryAnnotationTOs;
	}

	/**
	 * Stringifier.toString renders the array contents for the argument text.
	 */
	public String formatArguments() {
		return new StringBuffer().append(
				"fwdLiquidityCategoryAnnotationTOs: " + 
				Stringifier.toString(fwdLiquidityCategoryAnnotationTOs)).toString();
	}

}
