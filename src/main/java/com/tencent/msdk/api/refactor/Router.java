package com.tencent.msdk.api.refactor;

/**
 * Which side of the game calls the SDK: its C++ side or its Java side.
 */
public class Router {
    private static final Router instance = new Router();
    private volatile boolean runCppCode = false;

    public static Router getInstance() {
        return instance;
    }

    public boolean runCppCode() {
        return runCppCode;
    }

    public void setRunCppCode(boolean cpp) {
        runCppCode = cpp;
    }
}
