/*
 * An empty, serialisable query command for requests that need no query fields.
 */
package com.jalrinix.core.ui.commond.impl;

import com.jalrinix.core.ui.commond.IQueryCommond;

import java.io.Serializable;

public class DefaultQueryCommond implements IQueryCommond, Serializable {

	private static final long serialVersionUID = 1L;
}
