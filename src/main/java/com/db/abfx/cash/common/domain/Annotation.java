package com.db.abfx.cash.common.domain;

import java.io.Serializable;

/**
 * An entry of a pick list (for example a liquidity category by id and description). Repositories
 * return arrays of it from their list queries.
 */
public class Annotation implements Serializable {

	private static final long serialVersionUID = 1L;
}
