/*
 * Shared map keys under which GotoExecutor stores parsed goto fields and caller data; GotoLogic
 * and SourceLogic read them back by the same names.
 */
package com.talvetra.framework.innergoto.logic;

public class GotoBase {
    protected static final String GOTO_PARAMS_KEY = "gotokey";
    protected static final String GOTO_PARAMS_TITLE = "title";
    public static final String GOTO_PARAMS_PARAMS = "params";
    protected static final String GOTO_PARAMS_GOTOLOG = "logs";
    protected static final String GOTO_PARAMS_WEBSOURCE = "websource";
    protected static final String GOTO_PARAMS_CALLBACK = "callback";
    protected static final String GOTO_PARAMS_FROM = "from";
    protected static final String GOTO_PARAMS_SOUCE_DATA = "sourcedata";
    protected static final String GOTO_PARAMS_OLD_FROM = "oldfrom";
}
