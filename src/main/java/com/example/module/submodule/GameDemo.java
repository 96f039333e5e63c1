/*
 * Walks through game and PV play phases for status reporting. Each step opens a named game status,
 * logs a line, then closes the same status with two zeros. game runs prepare, start and calculate
 * in that order, pv does the same with the Pv tags, and purchase is a single step. Every status
 * call goes to PlatformTest when LANG is "cpp" and to WGPlatform otherwise, so the start and end
 * of a step use the same bridge unless LANG changes between them.
 */
package com.example.module.submodule;

import com.example.module.ModuleManager;
import com.example.wegame.PlatformTest;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.tools.Logger;

public class GameDemo {
    /**
     * Runs three steps in order; each step closes its status before the next one opens, so
     * statuses never overlap.
     */
    public static void  game(){
        preGame();
        startGame();
        calculateGame();
    }
    /**
     * Same shape as game, using the MSDKPv tag names in place of the MSDKGame ones.
     */
    public static void pv(){
        prePV();
        startPV();
        calculatePV();
    }
    /**
     * A single step, with no prepare or calculate phase around it.
     */
    public static void purchase(){
        // Calling equals on the literal lets a null LANG fall through to WGPlatform instead of
        // throwing.
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGStartGameStatus("MSDKItemPurchase");
        }else{
            WGPlatform.WGStartGameStatus("MSDKItemPurchase");
        }
        Logger.d("game purchase");
        if("cpp".equals(ModuleManager.LANG)){
            // The end call must repeat the exact tag given to the start call so the pair matches;
            // the two zero arguments are the same in every step.
            PlatformTest.WGEndGameStatus("MSDKItemPurchase", 0, 0);
        }else{
            WGPlatform.WGEndGameStatus("MSDKItemPurchase", 0, 0);
        }
    }
    /**
     * First step of game; it opens and closes MSDKGamePre before startGame begins.
     */
    private static void preGame(){
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGStartGameStatus("MSDKGamePre");
        }else{
            WGPlatform.WGStartGameStatus("MSDKGamePre");
        }
        Logger.d("game prepare");
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGEndGameStatus("MSDKGamePre", 0, 0);
        }else{
            WGPlatform.WGEndGameStatus("MSDKGamePre", 0, 0);
        }

    }
    private static void startGame() {
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGStartGameStatus("MSDKGameIng");
        }else{
            WGPlatform.WGStartGameStatus("MSDKGameIng");
        }

        Logger.d("game start");

        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGEndGameStatus("MSDKGameIng", 0, 0);
        }else{
            WGPlatform.WGEndGameStatus("MSDKGameIng", 0, 0);
        }

    }

    private static void pauseGame() {
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGStartGameStatus("MSDKGamePause");
        }else{
            WGPlatform.WGStartGameStatus("MSDKGamePause");
        }

        Logger.d("game pause");
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGEndGameStatus("MSDKGamePause", 0, 0);
        }else{
            WGPlatform.WGEndGameStatus("MSDKGamePause", 0, 0);
        }
    }
    /**
     * Last step of game; it closes the sequence that preGame opened.
     */
    private static void calculateGame(){
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGStartGameStatus("MSDKGameCalculate");
        }else{
            WGPlatform.WGStartGameStatus("MSDKGameCalculate");
        }
        Logger.d("game calculate");
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGEndGameStatus("MSDKGameCalculate", 0, 0);
        }else{
            WGPlatform.WGEndGameStatus("MSDKGameCalculate", 0, 0);
        }
    }
    /**
     * First of the pv steps, built the same way as preGame.
     */
    private static void prePV(){
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGStartGameStatus("MSDKPvPre");
        }else{
            WGPlatform.WGStartGameStatus("MSDKPvPre");
        }

        Logger.d("pv prepare");
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGEndGameStatus("MSDKPvPre", 0, 0);
        }else{
            WGPlatform.WGEndGameStatus("MSDKPvPre", 0, 0);
        }
    }
    private static void startPV(){
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGStartGameStatus("MSDKPvIng");
        }else{
            WGPlatform.WGStartGameStatus("MSDKPvIng");
        }
        Logger.d("pv ing");
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGEndGameStatus("MSDKPvIng", 0, 0);
        }else{
            WGPlatform.WGEndGameStatus("MSDKPvIng", 0, 0);
        }
    }
    private static void pausePV(){
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGStartGameStatus("MSDKPvPause");
        }else{
            WGPlatform.WGStartGameStatus("MSDKPvPause");
        }
        Logger.d("pv pause");
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGEndGameStatus("MSDKPvPause", 0, 0);
        }else{
            WGPlatform.WGEndGameStatus("MSDKPvPause", 0, 0);
        }
    }
    /**
     * Final pv step, ending the sequence that prePV started.
     */
    private static void calculatePV(){
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGStartGameStatus("MSDKPvCalculate");
        }else{
            WGPlatform.WGStartGameStatus("MSDKPvCalculate");
        }
        Logger.d("pv calculate");
        if("cpp".equals(ModuleManager.LANG)){
            PlatformTest.WGEndGameStatus("MSDKPvCalculate", 0, 0);
        }else{
            WGPlatform.WGEndGameStatus("MSDKPvCalculate", 0, 0);
        }
    }


}
