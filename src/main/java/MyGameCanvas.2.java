/*
 * Implements the game's MIDP canvas as a state machine: every repaint advances the static gameTime
 * counter, then paint dispatches on the static gameStatus code to one screen routine (logos,
 * loading, menus, the running game, story scroll and so on), and finally calls drawAll. Routines
 * change screens through setST, and many of them share the static index as a frame counter, so
 * each screen expects index to start where setST or the previous screen leaves it. Most cases
 * translate the Graphics by the map offset, so anything drawn at GameMap.setOffX/setOffY plus a
 * value lands at that value on screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MyGameCanvas extends Canvas {
    /**
     * Standard MIDP constants: face 0 is FACE_SYSTEM, style 0 is STYLE_PLAIN, size 8 is
     * SIZE_SMALL.
     */
    protected static final Font FONT_SMALL = Font.getFont(0, 0, 8);

    /**
     * Incremented once per paint call, so it counts frames rather than elapsed time.
     */
    public static int gameTime = 0;
    GameEngine engine;

    /****************************************************************************/
    static byte gameStatus = -3;
    /**
     * Records the last main menu, mid-game menu or running-game state; cases 2, 3 and 7 overwrite
     * it on every frame they are shown.
     */
    static byte lastStatus = gameStatus;
    /**
     * Shared frame counter: it is the load step in drawLoad, the scroll distance in
     * drawIntroduction and the victory delay in drawPass.
     */
    static int index = 0;
    static boolean isNewGame = true;

    /****************************************************************************/

    boolean isBreak = false;
    int introId;
    int introColor;

    /**
     * Every frame runs exactly one case and then drawAll, and status 10 additionally gets drawTalk
     * on top.
     */
    protected void paint(Graphics g) {
        gameTime++;
        g.setFont(FONT_SMALL);
        drawKong();
        switch (gameStatus) {
        case -52:
            Extra.drawClose_2(g);
            break;
        case -51:
            Extra.drawClose_1(g);
            break;
        case -50:
            Extra.drawClose_0(g);
            break;
        case -3:
            Extra.paint(g);
            break;
        case -2:
            drawLogo(g, -2);
            break;
        case -1:
            drawLogo(g, -1);
            break;
        case 0:
            drawLogo(g, 0);
            break;
        case 1:
            // Translating by the negative offset cancels the offset that the drawing code adds to
            // its coordinates.
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawLoad(g);
            break;
        case 2: // 游戏主菜单
            GameMap.setOff(0, 0);
            lastStatus = gameStatus;
            drawCleanScreen(g, 0);
            drawMenu(g);
            // Returning to the main menu clears the rank, isNewGame and strType, so the next start
            // begins fresh.
            GameEngine.gameRank=0;
            isNewGame=true;
            strType=0;
            break;
        case 3: // 游戏的中间菜单
            lastStatus = gameStatus;
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);
            drawMidMenu(g, GameMap.setOffX, GameMap.setOffY);
            break;
        case 4:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawOption(g);
            break;
        case 5: // 游戏帮助界面
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawHelp(g);
            break;
        case 6: // 游戏关于界面
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawAbout(g, GameMap.setOffX, GameMap.setOffY);
            break;
        case 7: // 游戏运行的状态
            lastStatus = gameStatus;
            engine.runGame();
            engine.drawGame(g, true);
            // isBreak is checked after the frame is drawn, so the game frame still appears before
            // the switch to status 9; case 24 clears the flag again.
            if (isBreak) {
                gameStatus = 9;
            }
            break;
        case 10:
            GameEngine.role.move();
            engine.drawGame(g, true);
            break;
        case 11:
            engine.drawGame(g, false);
            break;
        case 12:
            drawOpen(g);
            break;
        case 14:
            GameEngine.role.move();
            engine.drawGame(g, false);
            drawStartEffect(g);
            break;
        case 15:
            // Clears the engine's own isPass field, not this canvas's isPass.
            engine.isPass=false;
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawPassEffect(g);
            break;
        case 16:
            drawReady(g);
            break;
        case 18:
            GameMap.setOff(0, 0);
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawPassGame();
            break;
        case 19:
            engine.runGame();
            engine.drawGame(g, true);
            drawPass();
            break;
        case 20:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawDeadMenu(g);
            break;
        case 21: // 游戏退出界面
            drawCleanScreen(g, 0);
            drawQiut(g);
            break;
        case 22:
            drawIntroduction(g);
            break;
        case 23:
            drawYesOrNo();
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);
            drawTotalMenu(GameMap.setOffX + 32 + 50 - 4, GameMap.setOffY + 40 + 50, 100);
            break;
        case 24:
            drawYesOrNo();
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);
            drawPropMenu(GameMap.setOffX + 32 + 8-11, GameMap.setOffY + 4 + 20, 100);
            isBreak = false;
            break;
        case 25:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();
            GameEngine.map.setMap(g);

            drawEquipMenu(GameMap.setOffX + 32 + 23, GameMap.setOffY + 25 + 50, 100);
            break;
        case 26:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);

            drawGoodsMenu(GameMap.setOffX + 32 + 23, GameMap.setOffY + 25 + 50, 100);

            engine.drawEffect(g);
            drawYesOrNo();
            break;
        case 27:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();

            drawEquipChooseMenu(GameMap.setOffX + 32 + 50 + 8, GameMap.setOffY + 50 + 60, 100);
            break;
        case 28:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();
            GameEngine.map.setMap(g);

            drawEquipIntro(GameMap.setOffX + 48 - 15 + 22, GameMap.setOffY + 50 + 50, 100,
                    introId, introColor);
            break;
        case 29:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();
            drawGoodsChooseMenu(GameMap.setOffX + 32 + 50, GameMap.setOffY + 40 + 50, 100);
            break;
        case 30:
        // Statuses 30 and 31 share the save dialog; only the background differs (main menu for 31,
        // game map for 30).
        case 31:
            if (gameStatus == 31) {
                drawMenu(g);
            } else {
                GameEngine.map.setMap(g);
            }
            drawYesOrNo();
            g.translate(-GameMap.setOffX, -GameMap.setOffY);

            drawSave(GameMap.setOffX + 32 +18 - 2 - 28, GameMap.setOffY + 50 + 35, 1001);

            break;
        case 32:
            drawMap(g);
            break;
        case 33:
            drawSound(g);
            break;
        case 34:
            drawStartLoad(g);
            break;
        case 35:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);

            drawTaskIntro(GameMap.setOffX + 32+18, GameMap.setOffY + 50 + 35, 100,
                    engine.taskID);
            drawYesOrNo();
            break;
        case 36:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();
            drawGoodsChooseMenu_2(GameMap.setOffX + 32 + 50, GameMap.setOffY + 40 + 50, 100);
            break;
        case 37:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            // Positions sit 10 px above and 20 px below y = 160, horizontally centred at x = 120.
            Tools.addObject((byte) 4, "暂   停", GameMap.setOffX + 120,
                    GameMap.setOffY + 160 - 10, Graphics.HCENTER | Graphics.TOP,
                    0xffffff, 1);
            Tools.addObject((byte) 4, "按右软键继续", GameMap.setOffX + 120,
                    GameMap.setOffY + 160 + 20, Graphics.HCENTER | Graphics.TOP,
                    0xffffff, 1);

            break;
        case 100:
            drawBackMenu(g);
            break;
        default:
            break;
        }
        drawAll(g);
        if (gameStatus == 10) {
            drawTalk(g, GameMap.setOffX, GameMap.setOffY);
        }
    }

    /**画游戏死后的界面*/
    public void drawDeadMenu(Graphics g) {
        // Anchor 17 is HCENTER|TOP (1|16) and 33 is HCENTER|BOTTOM (1|32), matching the Graphics
        // constants used elsewhere in this class.
        Tools.drawColorString(g, "是否继续游戏", GameMap.setOffX + 120, GameMap.setOffY + 50 + 50, 17,
                0xffffff);
        Tools.drawColorString(g, "是", GameMap.setOffX + 15, GameMap.setOffY + 320 - 5, 33, 0xffffff);
        Tools.drawColorString(g, "否", GameMap.setOffX + 220, GameMap.setOffY + 320 - 5, 33, 0xffffff);
    }

    public void drawPass() {
        // Only the statuses 21 and 9 are forced into status 21 facing right; other statuses are
        // left as they are.
        if (GameEngine.role.curStatus == 21
                || GameEngine.role.curStatus == 9) {
            GameEngine.role.isLeft = false;
            GameEngine.role.setStatus((byte) 21);
        }
        // index counts frames of status 19; on exactly the 20th call it moves on to status 15, so
        // index must be below 20 on entry.
        if (++index == 20) {
            setST((byte) 15);
        }
    }

    private void drawReady(Graphics g) {
        // Status 16 lasts one frame and only hands over to the running game.
        setST((byte) 7);
    }

    String[] str = null;
    int strType = 0;
    boolean isPass;

    /** 画向上滚动的剧情介绍 */
    public void drawIntroduction(Graphics g) {
        drawCleanScreen(g, 0);

        Tools.addObject((byte) 4, "跳过", 2, 318, Graphics.LEFT
                | Graphics.BOTTOM, 0xffffff, 1000);
        g.setColor(0xffffff);
         // This local str hides the field of the same name.
         String str = null;
        if (isPass) {
            str="到此，这段鲜为人知的故事就告一段落了。但这只是他们师徒四人西天取经的一段小小的插曲，"+
            "取经之路危险重重，之后的路程他们将遇见不同的事、不同的妖怪，发生的故事也将更加有趣、精彩……";
        }else{
        str="新的一年，哪吒和金吒、木吒被母亲吩咐外出学习本领，就在这一天他遇见了他一生中最重要的一个人，那年哪吒七岁……";
        }
        // Line i is drawn at y = 310 - index + i*20, and index grows by 2 each frame, giving a 2
        // px per frame upward scroll.
        Vector vector = getSubsection(str, 9);
        // With 5 lines the test is 300 - index + 100 > 0, so scrolling continues while index < 400
        // (200 frames) and then ends.
        if ((300 - index + vector.size() * 20) > 0) {
            
            for (int i = 0; i < vector.size(); i++) {
                
                g.drawString((String) vector.elementAt(i), 120, 310 - index + i * 20, Graphics.HCENTER | Graphics.TOP);
            }
            index = index + 2;
        } else {
        	str = null;
            // Ends the scroll through the same handler as a press of key code -6.
            keyPressed(-6);
        }

        // The black bars are painted after the text, masking whatever scrolls into the top or
        // bottom 30 px of the 240x320 area.
        g.setColor(0);
        g.fillRect(0, 0, 240, 30);
        g.fillRect(0, 290, 240, 30);
    }

    /** * 画读入界面* @param g */
    private void drawLoad(Graphics g) {
        drawCleanScreen(g, 0);
        Tools.addObject((byte) 4, "加载中", GameMap.setOffX + 120, GameMap.setOffY + 160
                - 10, Graphics.HCENTER | Graphics.TOP, 0xffffff, 10);
        // Bar width grows as index*240/10; index 5 gives 120 px and index 10 the full 240 px.
        Tools.addObject((byte) 1, GameMap.setOffX + 0, GameMap.setOffY + 160 + 10,
                index * 240 / 10, 2, true, 20, 0xff0000, 10);

        // 载入游戏
        engine.initGame(index);
        // After step 10 index becomes 11, which switches to status 14 and starts the music once.
        if (++index >= 11){
            setST((byte) 14);
            playMusic();
        }
    }

    public void drawDialogBox(Graphics g, int x, int y) {
    	// The whole box goes through the Tools object queue; g is not used.
    	Tools.addObject(11, x, y, 36, (byte) 0, 50);
    }
    

    public void drawDialogIcon(int x, int y, int dType, int dType2) {
    	
    }

}
