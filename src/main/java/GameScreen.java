/*
 * Drives most non-race screens of the game from one class: route map, dock, ship status, splash,
 * menus, tutorial and text pages, ending and initials entry. Each constructor sets screenType,
 * which selects the branch taken in update, render and the key handlers. runScreen blocks in a
 * frame loop that calls update and the Scene repaint hooks until a key handler or update sets
 * finished or confirmed; update itself runs nested text screens this way and then calls release on
 * them. Many fields are static, so splash, status, fade, hint and menu subState values persist
 * between screen instances.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * screenType codes: 0 route, 1 dock, 2 ship status, 3 splash, 4 and 5 menus, 6 tutorial, 7 to 13
 * boxed or full-screen text, 14 ending, 15 initials grid, 16 and 17 text choosers.
 */
public final class GameScreen extends Scene
{
/* 用于区分不同的页面 */
private int screenType;
/**
 * Main picture of the current screen; route and dock centre it and derive originX/originY from its
 * size, and menus redraw it over the selected row to hide it.
 */
private Image mainImage;						//图片
/* 以下在加载船只状态页面时使用 */
private static Image abilityBackground;							//技能背景图
private static Image sailsBackground;							//风帆背景图
private static Image hullImage;									//船体图片
private static Image barrelImage;
private static Image crewImage;								//船员技能水平图片
private static Image hullLevelImage;								//船体等级图片
private static Image sailImage;                         // 船帆图片
private static Image skillImage;                        // 船长技能水平图片
private static Image ratingLowImage;							//评级_低
private static Image ratingMidImage;							//评级_中
private static Image ratingHighImage;						//评级_高
private static Image splashImage;                       //闪屏
private static Image titleImage;                        //小标题

/**
 * Set true on a menu confirm, false on a menu back and on the keys that close text screens.
 */
public static boolean soundEnabled = true;
/**
 * Static state of the type 4 menu; confirm and back move it between 0 and 6, and it decides how UP
 * and DOWN wrap, so it carries across menu instances.
 */
public static byte subState = 0;					   //子菜单；

/* 路线页面 */
private int cityText;									//text of the start city
/**
 * Every constructor creates one; runScreen marks it each frame and the menu reveal measures its
 * elapsed time from it.
 */
private ElapsedTimer timer;                                 //计时器
/**
 * finished ends most runScreen loops; several key handlers set it only once drawn shows a first
 * render happened, so a key pressed before the first frame is ignored there.
 */
private boolean finished;
private boolean drawn;
/**
 * Set by runScreen for menus and cleared by render once all labels are drawn; the first menu loop
 * waits on it and menu keys are ignored while it is set.
 */
private boolean pendingRedraw;

/* 路线点序列 */
private final int[][] xPositions =//点序列
	{
		{ 67, 62, 58, 55, 54, 55, 56, 59, 62, 66, 70, 74, 78, 83 }, 
		{ 83, 89, 94, 99, 104, 109, 113, 118, 123, 128, 132, 137, 143 },
		{ 143, 147, 151, 156 }, { 156, 159, 1, 5, 10, 14, 19, 24, 30, 35, 41, 45, 48, 49, 49, 48 },
		{ 48, 53, 57, 60, 60, 58, 55, 51, 47, 43, 40, 37, 35 }, { 35, 40, 40 }, { 40, 46, 52, 57, 61, 65, 70 }, { 70, 66, 64, 64, 66, 70, 73, 73 }, { 73, 77 },		};
private final int[][] yPositions =//点序列
	{
		{ 27, 29, 33, 38, 45, 51, 57, 63, 69, 73, 77, 81, 83, 81 }, 
		{ 81, 83, 85, 86, 86, 85, 83, 82, 82, 83, 85, 86, 85 },
		{ 85, 84, 82, 81 }, { 81, 82, 86, 88, 90, 93, 95, 97, 98, 98, 97, 94, 89, 84, 79, 74 },
		{ 74, 73, 70, 65, 59, 55, 52, 50, 48, 46, 42, 38, 33 }, { 33, 33, 27 }, { 27, 28, 28, 27, 25, 23, 20 }, { 20, 22, 20, 16, 13, 11, 14, 18 }, { 18, 16 }, 		};
/**
 * Leg shown on the route screen; the dock reuses it to pick its hint, 0 giving one text and any
 * other value the other.
 */
private int pathIndex;									//路径索引
/**
 * On the route, the number of leg dots drawn so far; on tutorial and text screens, the string
 * table id of the body text.
 */
private int step;										//步数
/**
 * cursorSize is the side of the crosshair box; originX/originY are the top-left of the centred
 * mainImage on screen.
 */
private int cursorSize, originX, originY;			//十字大小、X、Y坐标
/**
 * targetX/targetY is where the crosshair heads, first the leg's start point and then its end
 * point; curX/curY is where it is now.
 */
private int targetX, targetY, curX, curY; 				//目标X、目标Y、当前X、当前Y
private int dotX, dotY;										//点X、点Y
private int endX, endY;									//结束X、结束Y
/**
 * reachedX and reachedY latch until both axes have arrived; firstReached marks arrival at the
 * start point, finalReached at the end point.
 */
private boolean reachedX, reachedY, firstReached, finalReached; 	//达到X、达到Y、第一次达到、最后达到
/**
 * advance asks update to show the leg text; advanced records it was shown so render does not ask
 * again. Both are static and the route constructor resets them.
 */
private static boolean advance, advanced;                           //前进
/**
 * Nested text screen run modally from update; it is released and set back to null after each run.
 */
private GameScreen subScreen;                           //子页面
/**
 * Frames rendered on a training route; at 10 the screen raises advance.
 */
private int counter;                                    //计数器

/* 船坞 */
private int[] crewCounts;
/**
 * panelX/panelY place the crew grid inside the dock image once the constructor adds the origin.
 * selectedIndex is the dock row 1 to 3, the menu item, or 100 after a menu back.
 */
private int panelX = 108, panelY = 52, selectedIndex;                  //面板X、面板Y、选择索引
/**
 * fade and fadeDown hold the pulse state of fadeStep; being static, one pulse is shared by every
 * caller and each call advances it.
 */
public static int fade;
public static boolean fadeDown;
/**
 * Static, so the dock hint shows once per dock construction even if runScreen repeats.
 */
private static boolean hintPending;
/**
 * Ratings 0 to 2 from categoryOf and their average in skillLevel. barWidth is static and shared:
 * the status constructor sets 10, the 16/17 input constructor 100.
 */
private static int hullRating, crewRating, sailRating, skillLevel, barWidth;

/* Splash screen */ 
private static int waitMillis, slideX;         //等待时间、滑动X
/**
 * logoShown ends the splash loop; noSplash is set when no splash file was given.
 */
private static boolean logoShown, noSplash;
private ElapsedTimer splashTimer;
/* Input screen */
public static int labelBase;
private int itemCount; //number of items to present
private String[] labels;
/**
 * Top y of the menu block, centring menuHeight on the canvas.
 */
private int menuTop;
private int menuHeight;
/**
 * While revealing, render draws only the background until revealEnd milliseconds have elapsed on
 * timer.
 */
private boolean revealing;
private int revealEnd;
private boolean confirmed;
/**
 * Set by menu moves and after a full label draw; render then redraws the previous label so the
 * blink cannot leave it hidden.
 */
private boolean labelsChanged;
private boolean backdropDrawn;
/**
 * Flipped every menu frame: true paints the background over the selected row, false draws its
 * label, so the choice flashes.
 */
private boolean cursorBlink;
private int previousIndex;
/**
 * splashDone ends the first splash phase; splashOffset grows by 70 each second-phase frame.
 */
private boolean splashDone;
private int splashOffset;

/* Menu text screen */
private int scrollOffset;
private int scrollRange;
/**
 * Two thirds of the canvas by default; the input constructor makes them the 49x9 text box and the
 * text constructor half the canvas.
 */
private int panelWidth = 2*GameCanvas.width/3, panelHeight = 2*GameCanvas.height/3;
/**
 * String table id of the header line on text screens.
 */
private int headerId;
/**
 * Held-key flags: DOWN sets scrollingUp, which moves text up, UP sets scrollingDown, and key
 * release clears both.
 */
private boolean scrollingUp;
private boolean scrollingDown;
private Image backImage;
private Image arrowUpImage;
private Image arrowDownImage;
/**
 * Flips every second update frame; on type 8 pages it alternates the green highlight with a HUD
 * redraw.
 */
private boolean blink;
private int frameCounter;
/**
 * Drawn under type 8 text when blink is off; may be null.
 */
private GameState hud;
/**
 * Literal text for types 11, 16 and 17, drawn instead of a table string.
 */
private String label;

/* Ending screen */
private int[] starX;
private int[] starY;
private int[] starX2;
private int[] starY2;
private int starCount;
/**
 * flashing requests one full-screen flash in drawCorners; flashDone then swaps in victoryImage and
 * freezes the streaks.
 */
private boolean flashing;
private boolean flashDone;
private Image victoryImage;

/* Initials input screen */
private int caretX;                                     //光标X
private int caretY;                                     //光标Y
private int inputLimit;                                 //输入限制
private int cursorCol;                                  //光标列
private int cursorRow;                                  //光标行
/**
 * 10 on the initials grid and 2 on the 16/17 chooser; clampCursor wraps columns by it.
 */
private int gridCols;                               //每行字符数
private int gridRows;                                //行数
/* screen layout coordinates */
private int boxX;
private int boxY;
private int boxWidth;
private int boxHeight;
private int gridX;
private int gridY;
/**
 * Index into TextRenderer.glyphMap of the cell under the cursor, recomputed in update.
 */
private int cursorIndex;

/**
 * Static text entered on the grid, or "-1" after back; its length sets inputLimit.
 */
public static String inputText;                               //输入文本

/**
 * Created by the splash render when the logo appears; runScreen plays sound 0 through it when
 * resetPending is set, so that flag needs it built.
 */
public static SoundManager soundManager;
public static boolean resetPending;
 public Image logoImage=null;

/* 输入页面 (15, 16, 17) */
public GameScreen(int type, String title)
{
    // Input screen 15 and text choosers 16 and 17. The arrow images are optional: a load failure
    // leaves them null.
    screenType = type;
    
    try
    {
        arrowUpImage = Image.createImage("/flecha_sup.png");
        arrowDownImage = Image.createImage("/flecha_inf.png");
    }
    catch (Exception e) {}

    {
        // Fixed 10x4 grid; boxWidth is 5*20+20+6 = 126 and boxHeight 6*8+8 = 56 pixels, both
        // centred horizontally.
        gridCols = 10;
        gridRows = 4;
        panelWidth = 49;//格子x轴范围
        panelHeight = 9;
        boxX = GameCanvas.width/2 - panelWidth/2;//黄框len
        boxY = 40;//黄框高
        boxWidth = 5 * (gridCols * 2) + gridCols * 2 + 6;
        boxHeight = 6 * (gridRows * 2) + gridRows * 2;
        gridX = GameCanvas.width/2 - boxWidth/2;//字母格子xy
        gridY = GameCanvas.height/2 - 30;

        try
        {
            // Screens 15 and 16 start from record 1 before the game thread runs, or from empty
            // text once it runs; screen 17 keeps the current static inputText, which must be
            // non-null here.
            if (screenType == 15 || screenType == 16)
            {
                if (!GameThread.running)
                    inputText = new String(RecordStorage.getRecord(1));
                else
                    inputText = "";
            }
        }
        catch (Exception e) { }
    }

    caretX = gridX + 4; //start off at grid's left corner
    caretY = gridY + 6;

    // A stored '*' is treated as empty text.
    if (inputText.equals("*"))
        inputText = "";

    // Kept one above the text length; appendChar moves both together.
    inputLimit = inputText.length() + 1;
    cursorCol = cursorRow = 0;
    timer = new ElapsedTimer();
    
    // Types 16 and 17 scroll title, so its segment count x sets the scroll range.
    if (screenType == 16 || screenType == 17)
    {
        if (title != null)
        {
            label = title;
        }

        {
                    scrollOffset = 0;
                    scrollRange = countSegments(title);
                    if(scrollRange < 5)
                {
                    scrollRange = 0;
                }
                else
                {
                    // Integer form of the quadratic, times 4. For x = 20: -(8*400)/1000 = -3,
                    // 180/5 = 36, (-3+36-31)*4 = 8. For x = 10 it gives -52, which becomes 312 and
                    // then 600; for x = 5, -88 becomes 528 and then 600.
                    scrollRange = ( -(8 * (scrollRange * scrollRange))/1000 + (9 * scrollRange)/5 - 31) * 4;		//f(x) = -0.008x^2 + 1.8x - 31
                    if(scrollRange < 0){
                        scrollRange = -(scrollRange * 6);
                    }
                    if(scrollRange > 220){
                        scrollRange = 600;
                    }
                    if(scrollRange > 700){
                        scrollRange = 800;
                    }
                }
                // The chooser has two columns; the caret restarts at the grid corner.
                gridCols = 2;
                caretX = gridX + 4;
                caretY = gridY + 6;
                barWidth = 100;
        }
    }
}


 /*
     * moveUp - change location of cursor to slot above
     */
private void moveUp()
{
// Screen 16 only moves between columns, so rows stay put.
if ( screenType != 16)
    cursorRow -= 1;
}


/*
 * moveDown - change location of cursor to slot below
 */
private void moveDown()
{
if ( screenType != 16)
    cursorRow += 1;
}


/*
 * moveLeft - change location of cursor to slot left
 */
private void moveLeft()
{
    cursorCol -= 1;
}


/*
 * moveRight - change location of cursor to slot right
 */
private void moveRight()
{
    cursorCol += 1;
}


/*
 * clampCursor - wrap the cursor around the grid edges
 */
private void clampCursor()
{
    // if off screen top, go to bottom
    if (cursorRow < 0)
        cursorRow = gridRows - 1;
    else if (cursorRow > gridRows - 1)
        cursorRow = 0;

    // Columns wrap the same way, e.g. on the 10-column grid moving left from column 0 lands on
    // column 9.
    if (cursorCol < 0)
            cursorCol = gridCols - 1;
        else if (cursorCol > gridCols - 1)
            cursorCol = 0;
}



/**
 * appendChar: Append the char at the cursor to the string to be returned
 *
 * The rules are simple:
 * unless its a delete ('<') or done ('&'), append the char while fewer than 8 chars are entered
 * if it's a delete, erase the last char
 * if it's a done and the string is not empty, finish
 */
private void appendChar()
{
    // At 8 characters inputLimit is 9, so only '<' and '&' act. Example: "ABC" has inputLimit 4; a
    // letter gives "ABCD" and 5, '<' gives "AB" and 3. Both '<' and '&' need inputLimit above 1,
    // i.e. non-empty text.
    if (TextRenderer.glyphMap[cursorIndex] == '<' || TextRenderer.glyphMap[cursorIndex] == '&'
        || inputLimit >= (8 + 1)  )
    {
        if (TextRenderer.glyphMap[cursorIndex] == '<' && inputLimit > 1)
        {
            inputText = inputText.substring( 0, inputText.length() - 1);//删除一个字符
            inputLimit--;
        }
        else if (TextRenderer.glyphMap[cursorIndex] == '&' && inputLimit > 1 )
        {
            finished = true;
        }
    }
    else
    {
        inputText = inputText + (char)TextRenderer.glyphMap[cursorIndex];
        inputLimit++;
    }
}

/* 路线页面 (screenType 0)，其余为结束画面 */
public GameScreen(String imagePath, int cityText, int index, int screenType) throws Exception
{

    // Type 0 builds the route map and needs imagePath, since the origin comes from mainImage's
    // size; any other type builds the ending screen.
    this.screenType = screenType;
    if (this.screenType == 0)
    {
        if (imagePath != null)
        {
            mainImage = Image.createImage(imagePath);							//加载图片
        }
        pathIndex = index;
        this.cityText = cityText;
    timer = new ElapsedTimer();
    /* 计算目标点的坐标和当前坐标 */
        originX = GameCanvas.width / 2 - mainImage.getWidth() / 2;															//X原点
        originY = GameCanvas.height / 2 - mainImage.getHeight() / 2;														//Y原点
        targetX = xPositions[pathIndex][0] + originX;														//目标X
        targetY = yPositions[pathIndex][0] + originY;				//目标Y
        // The crosshair starts at the image's left edge and half of originY, then slides to the
        // leg's start point.
        curX = originX;																		//当前X
        curY = originY / 2;																		//当前Y
        reachedX = false;																//达到X
        reachedY = false;																//达到Y
        firstReached = false;																//第一次达到
    finalReached = false;																//最后达到

    
    cursorSize = 10;//十字切片大小
    // dot is the leg's first point and end its last, both in screen coordinates.
    dotX = xPositions[pathIndex][0] + originX;//点O X
    dotY = yPositions[pathIndex][0] + originY;//点O Y
    endX = xPositions[pathIndex][xPositions[pathIndex].length - 1] + originX;//终点 X
    endY = yPositions[pathIndex][yPositions[pathIndex].length - 1] + originY;//终点 Y
    // Reset the static hand-off flags so a leg text from an earlier route is neither skipped nor
    // repeated.
    advance = false;
        advanced = false;
        counter = 0;
    }
    else
    {
      if (imagePath != null)
      {
          mainImage = Image.createImage(imagePath);                           //加载图片
      }
      victoryImage = Image.createImage("/victoryOld.png");
          this.cityText = cityText;
    timer = new ElapsedTimer();
    // 200 streaks placed at random from above the screen down to y 30, each a short segment.
    starCount = 200;
    flashing = false;
    flashDone = false;
    starX = new int[starCount];
    starY = new int[starCount];
    starX2 = new int[starCount];
    starY2 = new int[starCount];

        for (int i = 0; i < starCount; i++)
          {
              starX[i] = RandomUtil.randomRange(0,GameCanvas.width+5);
              starY[i] = RandomUtil.randomRange(-GameCanvas.height,30);
              starX2[i] = starX[i] + RandomUtil.randomRange(-3, 3);
              starY2[i] = starY[i] + RandomUtil.randomRange(0, 3);
          }
      }
}
    
/**
 * Draws each streak two pixels wide; until flashDone it recolours and extends it one segment down,
 * and respawns it above the screen once below the bottom. After flashDone the streaks stay still
 * in their last colour.
 */
private void drawStreaks(Graphics graphics){
          for(int i = 0; i < starCount; i++){
            if(!flashDone)
              graphics.setColor(255, 165 * RandomUtil.randomRange(0, 2), 165 * RandomUtil.randomRange(0, 2));
            graphics.drawLine(starX[i], starY[i], starX2[i], starY2[i]);
            graphics.drawLine(starX[i] + 1, starY[i], starX2[i] + 1, starY2[i]);
            if(!flashDone){
          starY[i] = starY2[i];
        starY2[i] = starY[i] + RandomUtil.randomRange(0, 3);
        starX[i] = starX2[i];
        starX2[i] = starX[i] + RandomUtil.randomRange(-3, 4);
            }
            if(starY[i] > GameCanvas.height && !flashDone){
          starX[i] = RandomUtil.randomRange(0,GameCanvas.width+5);
              starY[i] = RandomUtil.randomRange(-GameCanvas.height,20);
              starX2[i] = starX[i] + RandomUtil.randomRange(-3, 3);
              starY2[i] = starY[i] + RandomUtil.randomRange(0, 3);
            }
          }
}

/**
 * A pending flash fills the whole screen once and sets flashDone, after which the ending shows
 * victoryImage. The grey marks are 15-pixel L brackets inset 15 pixels from each corner plus a
 * 20-pixel disc in the centre.
 */
private void drawCorners(Graphics graphics)
{
    if(flashing){
      graphics.setColor(200,20,200);
      graphics.fillRect(0,0, GameCanvas.width, GameCanvas.height);
      graphics.setColor(255,255,255);
      graphics.fillRect(0,0, GameCanvas.width, GameCanvas.height);
      flashing = false;
      flashDone = true;
    }
      graphics.setColor(100,100,100);
      graphics.fillRect(15, 15 , 15, 3);
      graphics.fillRect(15, 15 , 3, 15);
      graphics.fillRect(GameCanvas.width - 30, 15 , 15, 3);
      graphics.fillRect(GameCanvas.width - 15, 15 , 3, 15);
      graphics.fillRect(15, GameCanvas.height - 15 , 15, 3);
      graphics.fillRect(15, GameCanvas.height - 30 , 3, 15);
      graphics.fillRect(GameCanvas.width - 30, GameCanvas.height - 15 , 15, 3);
      graphics.fillRect(GameCanvas.width - 15, GameCanvas.height - 30 , 3, 15);
      graphics.fillArc((GameCanvas.width/2) - 10 ,(GameCanvas.height/2) - 10, 20, 20, 0, 360);
}


/* 船坞 */
public GameScreen(int freeCrew, int crew1, int crew2, int crew3, int hint) throws Exception
{
    // pathIndex picks the hint text; crewCounts keeps the entry counts as lower limits for
    // removeCrew.
    screenType = 1;
    pathIndex = hint;
    crewCounts = new int[4];
    crewCounts[0] = freeCrew;
    crewCounts[1] = crew1;
    crewCounts[2] = crew2;
    crewCounts[3] = crew3;
    mainImage = Image.createImage("/astillero.png");
    timer = new ElapsedTimer();
    originX = GameCanvas.width / 2 - mainImage.getWidth() / 2;															//X原点
    originY = GameCanvas.height / 2 - mainImage.getHeight() / 2;            
    panelX += originX;
    panelY += originY;                                    //面板Y
    selectedIndex = 1;
    // Restart the selection pulse at 100 and re-arm the one-time hint.
    fade = 100;
    hintPending = true;
}

/* 船只状态 */
public GameScreen(int hullLevel, int sailLevel, int crewLevel) throws Exception
{
        screenType = 2;

        timer = new ElapsedTimer();
        abilityBackground = Image.createImage("/fondohabilidad.png");							//背景_技能
        sailsBackground = Image.createImage("/fondovelas.png");							//背景_风帆
        hullImage = Image.createImage("/hull2.png");										//船体
        barrelImage = Image.createImage("/pila.png");
        ratingLowImage = Image.createImage("/calificacion0.png");							//评级_低
        ratingMidImage = Image.createImage("/calificacion1.png");							//评级_中
        ratingHighImage = Image.createImage("/calificacion2.png");							//评级_高
        // Levels 0, 2 and 5 give ratings 2, 1 and 0; the average is integer, so (2+1+0)/3 = 1.
        hullRating = categoryOf(hullLevel);
        sailRating = categoryOf(sailLevel);
        crewRating = categoryOf(crewLevel);
        skillLevel = hullRating + sailRating + crewRating;
        skillLevel /= 3;                    //average of the three ratings

        // Rating 2 has no hull level image; render skips it on the same test.
        if (hullRating != 2)
            hullLevelImage = Image.createImage("/hull" + hullRating + ".png");					//船体等级
        sailImage = Image.createImage("/sail" + sailRating + ".png");					    //船帆
        crewImage = Image.createImage("/crew" + crewRating + ".png");					    //船员
        skillImage = Image.createImage("/skill" + skillLevel + ".png");
        barWidth = 10;
}


/* 闪屏 */
public GameScreen(String splashFile, int splashMillis)
{
        // The splash image is optional: with none, noSplash lets the splash end on waitMillis, and
        // a load failure leaves splashImage null.
        screenType = 3;

        /* 设置闪屏 */
        waitMillis = splashMillis;															//等待时间
        
        timer = new ElapsedTimer();															//记时器
        splashTimer = new ElapsedTimer();
        slideX = 1;																			//滑动X
        splashDone = false;
        splashOffset = 1;

        logoShown = false;
        noSplash = false;
        try
        {
                if (splashFile != null)//有展示图
                        splashImage = Image.createImage(splashFile);					//创建图片
                else//没展示图
                        noSplash = true;
        }
        catch (Exception e)//没读到
        {
        }
}

    /**
     * constructor for the menu screens
     * @param itemCount number of text items in this menu
     * @param menuIndex first of consecutive fixed text items for this menu
     * @param type screen type (4 or 5)
     * @param include unused
     */
    public GameScreen(int itemCount, int menuIndex, int type, boolean include) throws Exception
    {

    	screenType = type;
        cursorBlink = false;
        int longest = 0;
        switch(screenType)
        {
           
		// Type 4 loads itemCount consecutive table strings from menuIndex; each row takes 10
		// pixels plus 4 of padding.
		case 4:
                    try {
				mainImage = Image.createImage("/astillero2.png");										//绘制窗口		
			
                        timer = new ElapsedTimer();

                        this.itemCount = itemCount;
                        labels = new String[itemCount];
                        labelBase = menuIndex;
                        for (int i = 0; i < this.itemCount; i++)
                            {
                            labels[i] = TextRenderer.getString(menuIndex + i);
                            }
                        for (int i = 0; i < this.itemCount; i++)
                            if (labels[i].length() > longest)
                                longest = labels[i].length();

                        menuHeight = (this.itemCount * 10 + 4);

                        menuTop = GameCanvas.height / 2 - menuHeight / 2;

                        // Reveal time scales with menu height over canvas width, e.g. 4 items give
                        // 44, and on a 176-pixel canvas 44*400/176 = 100 milliseconds.
                        revealEnd = menuHeight * 400 / GameCanvas.width;

                        backdropDrawn = false;

                        }
                    catch (Exception e)
                        {
                        System.out.println("ERROR: Configure");
                        throw e;
                        }
                        break;
                // Type 5 shows items as line pairs, so it loads itemCount+1 strings into 10 slots,
                // which limits itemCount to 9.
                case 5:
                    try {
                        mainImage = Image.createImage("/cuadrotexto.png");										//绘制窗口
                        timer = new ElapsedTimer();

                        this.itemCount = itemCount;
                        labels = new String[10];
                        labelBase = menuIndex;
                        for (int i = 0; i < this.itemCount+1; i++)
                            {
                            labels[i] = TextRenderer.getString(menuIndex + i);
                            }
                        for (int i = 0; i < this.itemCount; i++)
                            if (labels[i].length() > longest)
                                longest = labels[i].length();

                        menuHeight = ((this.itemCount-1) * 10 + 4);

                        menuTop = GameCanvas.height / 2 - menuHeight / 2;

                        revealEnd = menuHeight * 400 / GameCanvas.width;

                        backdropDrawn = false;

                        }
                    catch (Exception e)
                        {
                        System.out.println("ERROR: Configure");
                        throw e;
                        }
                        break;
        }
    }

/* 教程
 * Tutorial
 */
public GameScreen(int text, String titlePath, String imagePath) throws Exception
{
        // Both images are optional, but render case 6 draws the static titleImage, so without
        // titlePath it shows whatever that field already holds.
        try
        {
                screenType = 6;
                step = text;																	//步数

                if (imagePath != null)
                        mainImage = Image.createImage(imagePath);									//教程图片

                if (titlePath != null)
                {
                        titleImage = Image.createImage(titlePath);										//标题图片
                }
                timer = new ElapsedTimer();															//记时器
        }
        catch (Exception e)
        {
                System.out.println("ERROR: Configure");
                throw e;
        }
}

/*
 * Counts the text segments of a message: every '~' separator adds one,
 * and one more when it is not followed by another '~'.
 */
private static int countSegments(String s)
{
	// "a~b" gives 1, then 2 at the '~', then 3 since 'b' follows; "a~~b" gives 2 at the first '~',
	// then 3 and 4 at the second. An empty string gives 1.
	int segs = 1;
	for(int i = 0; i < s.length(); i++)
	{
		if(s.charAt(i) == '~')
		{
			segs++;
			if(i < s.length() - 1 && s.charAt(i + 1) != '~')
				segs++;
		}
	}
	return segs;
}

/* Menu text screen */


public GameScreen(int headerLabel, int text, String s, int screenType, GameState hud) throws Exception
{
    try
    {
    	arrowUpImage = Image.createImage("/flecha_sup.png");
    	arrowDownImage = Image.createImage("/flecha_inf.png");
        this.screenType = screenType;
        this.hud = hud;
        this.headerId = headerLabel;
        this.step = text;
        scrollOffset = 0;

            // When s is null, the segments are counted in table string text instead. That is
            // the same id later drawn through step.
            scrollRange = countSegments(s != null ? s : TextRenderer.getString(text));
            // Exactly 167 maps straight to 600, under 5 means no scrolling, and the rest take the
            // quadratic, e.g. 30: -(8*900)/1000 = -7, 270/5 = 54, (-7+54-31)*4 = 64.
            if(scrollRange == 167){
                scrollRange = 600;
            }else if(scrollRange < 5)
            {
                scrollRange = 0;
            }
            else
            {
                scrollRange = ( -(8 * (scrollRange * scrollRange))/1000 + (9 * scrollRange)/5 - 31) * 4;		//f(x) = -0.008x^2 + 1.8x - 31
                if(scrollRange < 0){
                    scrollRange = -(scrollRange * 6);
                }
                if(scrollRange > 220){
                    scrollRange = 600;
                }
                if(scrollRange > 700){
                    scrollRange = 800;
                }
            }

        panelWidth = GameCanvas.width/2;
        panelHeight = GameCanvas.height/2;
        scrollingUp = false;														//arrow selection
        scrollingDown = false;												//arrow selection
        frameCounter = 0;
        blink = true;															//词框箭头
        label = s;

        timer = new ElapsedTimer();													//clock
    }
    catch (Exception e)
    {
        System.out.println("ERROR: Configure");
        throw e;
    }
}

/**
 * Draws the first l points of the current leg as tiny squares; l must not exceed the leg length,
 * which render keeps by stopping step there.
 */
private void drawDots(Graphics graphics, int l)
{
    for (int i = 0; i < l; i++)
        graphics.drawRect(xPositions[pathIndex][i] + originX, yPositions[pathIndex][i] + originY, 1, 1);						//画前 l 个点
}

/**
 * Lines spanning the whole canvas through (x, y) plus a cursorSize box centred on it, in the
 * caller's colour.
 */
private void drawCrosshair(Graphics graphics, int x, int y)
{
    graphics.drawLine(x, 0, x, GameCanvas.height);								//垂直线条
    graphics.drawLine(0, y, GameCanvas.width, y);											//横向线条
    graphics.drawRect(x - cursorSize / 2, y - cursorSize / 2, cursorSize, cursorSize);								//绘制十字切片
}

/**
 * Each crew member is a 3x1 tick, 6 pixels apart: free crew on the line at panelY, rows 1 to 3
 * starting 33 pixels lower and 9 apart. It reads GameState.crewPool, so it shows live counts.
 */
private void drawGrid(Graphics g)
{
    int startX = panelX;
    int startY = panelY;
    for (int j = 0; j < GameState.crewPool[0]; j++)
    {
        g.setColor(255, 255, 255);
        g.drawRect(startX, startY, 3, 1);
        startX += 6;
    }
    startX = panelX;
    startY += 33;
    for (int i = 1; i <= 3; i++)
    {
        for (int j = 0; j < GameState.crewPool[i]; j++)
        {
            g.setColor(255, 255, 255);
            g.drawRect(startX, startY, 3, 1);
            startX += 6;
        }
        startX = panelX;
        startY += 9;
    }
}

private void nextSelection()
{
    // Rows cycle 1, 2, 3, 1; prevSelection runs the other way.
    selectedIndex = (selectedIndex < 3) ? selectedIndex + 1 : 1;
}

private void prevSelection()
{
    selectedIndex = (selectedIndex > 1) ? selectedIndex - 1 : 3;
}

/**
 * Ramps fade up by speed, then down, then up again. With speed 30 from 100: 130, 160, 190, 220,
 * 250; 250 is not below 225, so it falls 220 to 100; 100 is not above 120, so that call flips back
 * and returns 100.
 */
private static int fadeStep(int speed)
{
    if (fade < 255 - speed && !fadeDown)
        fade += speed;																					//fade up
    else
    {
        fadeDown = true;
        if (fade > 4 * speed)
            fade -= speed;																				//fade down
        else
            fadeDown = false;
    }
    return fade;
}

/**
 * Outlines the chosen row, 12 pixels tall at y 99, 111 or 123 and 60 pixels left of the grid, in a
 * colour pulsing through fadeStep.
 */
private void drawSelection(Graphics graphics, int index)
{
    int selX = 0;
    int selY = 0;
    selX = panelX - 60;
    switch (index)
    {
        case 1:
            selY = 99;
            break;
        case 2:
            selY = 99 + 12;
            break;
        case 3:
            selY = 99 +12 + 12;
            break;
    }

     graphics.setColor(0, fadeStep(30), 255);
     graphics.drawRect(selX, selY - 1, 57, 12);
}

    private void addCrew()
    {
        // Moves one member from the free pool to the row while the row holds under 7 and someone
        // is free, e.g. free 2 and row 5 become 1 and 6.
        if (GameState.crewPool[selectedIndex] < 7 && GameState.crewPool[0] > 0)
        {
            GameState.crewPool[selectedIndex]++;
            GameState.crewPool[0]--;
        }
    }

    private void removeCrew()
    {
        // Returns one member to the pool only above the row's entry count and while the pool holds
        // under 7, so crew present on entry cannot be removed.
        if (GameState.crewPool[selectedIndex] > crewCounts[selectedIndex] && GameState.crewPool[0] < 7)
        {
            GameState.crewPool[selectedIndex]--;
            GameState.crewPool[0]++;
        }
    }

    
    /* Fills background */
    private void drawGradient(Graphics graphics, int startX, int startY, int width, int height, int increment, int steps)
    {
        // Fills steps bands of height/steps each, lightening from (60, 196, 230) by increment per
        // band; rows past steps*(height/steps) stay unfilled, e.g. 40 of 45. A channel whose sum
        // would reach 255 takes its base value, so blue runs 230, 240, 250, then 230.
        int colorOffset = 0;
        int offsetY = 0;
        int gradientHeight = height/steps;
        for (int n = 0; n < steps; n++)
        {
            graphics.setColor(clampAdd(60, colorOffset), clampAdd(196, colorOffset),
                                                clampAdd(230, colorOffset));
        graphics.fillRect(startX, offsetY + startY, width, gradientHeight);
            offsetY += gradientHeight;
            colorOffset += increment;
        }
    }
    
    private static int categoryOf(int inputVal)
    {
        // Level 0 gives 2, other levels below 3 (negatives included) give 1, and 3 or more give 0;
        // the result indexes the rating images.
        int outputVal = 1;

        if (inputVal == 0)
            outputVal = 2;
        else if (inputVal < 3)
            outputVal = 1;
        else
            outputVal = 0;

        return outputVal;
    }

     private void drawGradientGreen(Graphics graphics, int startX, int startY, int width, int height, int increment, int steps)
    {
        // Only green changes: 237 minus the band offset, e.g. with increment 8 it reaches 5 at
        // band 29, and from band 30 the sum is not positive, so clampAdd returns 237 again.
        int colorOffset = 0;
        int offsetY = 0;
        int gradientHeight = height/steps;
        for (int n = 0; n < steps; n++)
        {
            graphics.setColor(clampAdd(0xf2, 0), clampAdd(0xed, -colorOffset),
                                                clampAdd(0x3e, 0));
        graphics.fillRect(startX, offsetY + startY, width, gradientHeight);
            offsetY += gradientHeight;
            colorOffset += increment;
        }
    }

    private static int clampAdd(int value, int amount)
    {
        // Returns value + amount only when the sum lies strictly between 0 and 255, otherwise
        // value itself rather than the limit: clampAdd(60, 30) is 90, clampAdd(230, 30) is 230.
        if (value + amount >= 255 || value + amount <= 0)
            return value;
        else
            return value + amount;
    }

     private static void drawBarrel(Graphics graphics, int startX, int startY)
    {
        if (crewRating == 0)
        {
            graphics.setColor(255, 60, 0);
            graphics.fillRect(startX + 1, startY + barrelImage.getHeight()/2 + 5 + 5, 8, barrelImage.getHeight()/2 - 5 - 7);

            graphics.setColor(197, 65, 0);
            graphics.drawLine(startX + 1, startY + barrelImage.getHeight()/2 + 5 + 5, startX + 1, startY + barrelImage.getHeight()/2 + 5 + 5 + (barrelImage.getHeight()/2 - 5 - 3));
            graphics.setColor(255,255,255);
            graphics.drawLine(startX + 1 + 5, startY + barrelImage.getHeight()/2 + 5 + 5, startX + 1 + 5, startY + 5 + (barrelImage.getHeight() - 5 - 4));
        }
        else if (crewRating == 1)
        {
            graphics.setColor(242, 196, 0);
            graphics.fillRect(startX + 1, startY + barrelImage.getHeight()/2 + 5 - 5, 8, barrelImage.getHeight()/2 - 5 + 3);
        graphics.setColor(219, 149, 0);
            graphics.drawLine(startX + 1, startY + barrelImage.getHeight()/2 + 5 - 5, startX + 1, startY + 5 + (barrelImage.getHeight() - 5 - 3));
        graphics.setColor(255,255,255);
        graphics.drawLine(startX + 1 + 5, startY + barrelImage.getHeight()/2 + 5 - 5, startX + 1 + 5, startY + 5 + (barrelImage.getHeight() - 5 - 4));
        }
        else
        {
            graphics.setColor(0, 255, 12);
            graphics.fillRect(startX + 1, startY + 5, 8, barrelImage.getHeight() - 5 - 2);

            graphics.setColor(27, 179, 34);
            graphics.drawLine(startX + 1, startY + 5, startX + 1, startY + 5 + (barrelImage.getHeight() - 5 - 2));
            
            graphics.setColor(255,255,255);
            graphics.drawLine(startX + 1 + 5, startY + 5, startX + 1 + 5, startY + 5 + (barrelImage.getHeight() - 5 - 4));
        }
    }

    private static Image ratingImage(int ratingVal)
    {
        // 0 gives the low image, 1 the mid one, any other value the high one.
        return ratingVal == 0 ? ratingLowImage : ratingVal == 1 ? ratingMidImage : ratingHighImage;
    }

/**
 * Drops this screen's images and the static status and splash images shared by all instances, then
 * requests garbage collection.
 */
public final void release()
{
    Scene.deactivate();
    mainImage = null;
    abilityBackground = null;
    sailsBackground = null;
    barrelImage = null;
    crewImage = null;
    hullLevelImage = null;
    sailImage = null;
    skillImage = null;
    ratingLowImage = null;
    ratingMidImage = null;
    ratingHighImage = null;
    splashImage = null;
    titleImage = null;
    arrowUpImage = null;
    arrowDownImage = null;
    System.gc();
}



/**
 * Returns when the screen ends: the chosen menu index for types 4 and 5 (100 after back), 0
 * otherwise. threadState decides whether a frame loop runs: 0 for the splash, 1 for the others;
 * with any other value the screen is drawn once and returns.
 */
public final int runScreen(int threadState)
{
    int returnValue = 0;
    // soundManager comes from the splash render, so this needs the splash to have reached its
    // logo.
    if(resetPending){
    	soundManager.playSound(0);                                                                 //Logo Sound
    	resetPending=false;
    }
    switch (screenType)
    {
        case 4:
        case 5:
            // revealing and pendingRedraw make the first frames draw the background and then the
            // labels; the selection restarts at the top item.
            revealing = true;
            pendingRedraw = true;
            selectedIndex = 0;
            confirmed = false;
            finished = false;
            activate();
            timer.mark();
            ElapsedTimer count = new ElapsedTimer();
            // Update frames, paced by sleepUntil(75), until render has drawn the labels and
            // cleared pendingRedraw.
            do
            {
                count.mark();
                Scene.updateScene();
               count.sleepUntil(75);
            } while (pendingRedraw); // wait until drawn
            // Then repaint at a slower pace, which drives the cursor blink, until a confirm or
            // back key sets confirmed.
            do
            {
                timer.mark();
                Scene.repaintScene();
               timer.sleepUntil(250);
            } while (!confirmed); // wait until an item is chosen
            revealing = true;
            Scene.deactivate(); 
            return selectedIndex;
        /* 闪屏 */
        case 3:
                drawn = false;
                finished = false;
                activate();
                Scene.updateScene();
                if (threadState == 0)
                {
            
                    // The loop ends when an imageless splash outlasts waitMillis, or once the logo
                    // is shown, after one more sleepUntil(200) on the frame timer.
                    splashTimer.mark();
                    do
                    	{
                        timer.mark();
                        update();
                        Scene.repaintScene();
                        timer.sleepUntil(10);
                        /* 等待时间到后或logo显示后结束 */
                        if (noSplash && splashTimer.elapsedMillis() > waitMillis)
                                finished = true;
                        else if (logoShown)
							{
							finished = true;
							timer.sleepUntil(200);
						}
                        } while (!finished);
                }
        break;
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
                drawn = false;
                finished = false;
                activate();
                Scene.updateScene();
                // Tutorial and text screens loop only for threadState 1, with update handling
                // scroll and blink.
                if (threadState == 1)
                {
                    do
                    {
                        timer.mark();
                        update();
                        Scene.updateScene();
                        timer.sleepUntil(150);
                    } while (!finished);
                    Scene.deactivate();
                }
                Scene.deactivate();
        break;
        case 0:
        case 1:
        case 2:
        case 14:
        case 15:
        case 16:
                case 17:
        finished = false;
        drawn = false;
        activate();
        Scene.updateScene();
        /* 如果threadState值为1，循环刷新画面 */
        if (threadState == 1)
        {
           do
           {//循环刷新
               timer.mark();
               update();
               Scene.repaintScene();
               timer.sleepUntil(150);
           } while (!finished);
        }
        break;
    }
    Scene.deactivate();
    return returnValue;
}

private void update()															//动画
{
    switch (screenType)
    {
    case 0:																		//绘制路径
            // Steps 4 pixels a frame and counts as arrived within 2, e.g. from x 10 to target 27
            // it goes 14, 18, 22, 26 and stops, since 26 lies within 25 to 29.
            if (curX < targetX - 2)
                curX += 4;
            else if (curX > targetX + 2)
                curX -= 4;
            else
            	reachedX = true;																// 在目标点停下

            if (curY < targetY - 2)
                curY += 4;
            else if (curY > targetY + 2)
                curY -= 4;
            else
            	reachedY = true;																// 在目标点停下

            // After both axes arrive the target becomes the leg's end point; the first arrival
            // sets firstReached, the second finalReached.
            if (reachedX && reachedY)
            {
                targetX = xPositions[pathIndex][xPositions[pathIndex].length - 1] + originX;														//朝终点移动
                targetY = yPositions[pathIndex][yPositions[pathIndex].length - 1] + originY;
                if (firstReached)
                    finalReached = true;																// 最终达到时
                firstReached = true;																		//第一次达到
                reachedX = false;																		//恢复
                reachedY = false;
            }

            // render raises advance after the last dot, or a confirm key does. Story legs show
            // table ids 12+pathIndex and 21+pathIndex and bump GameState.map, training shows 81
            // and 82, quick race picks by quickRaceLeg.
            if (advance)
            	{
            	try
					{
            		if (!GameThread.trainingOnly && !GameThread.trainingFirst && !GameThread.quickRace)
						{
						if (subScreen == null)
							{
							subScreen = new GameScreen(12 + pathIndex, 21 + pathIndex, null, 8, null);
							GameState.map++;
							}
						}
            		else if (GameThread.trainingOnly || GameThread.trainingFirst)
						{
						if (subScreen == null)
							{
							subScreen = new GameScreen(81, 82, null, 8, null);
							}
						}
            		else
						{
						if (subScreen == null)
							{
							subScreen = new GameScreen(12 + GameThread.quickRaceLeg, 21 + GameThread.quickRaceLeg, null, 8, null);
							GameState.map++;
							}
						}
            		// The text screen runs modally inside this update; afterwards the route ends
            		// only if it had been drawn, and activate is called again for it.
            		subScreen.runScreen(1);
            		GameState.nextState = 4;
            		subScreen.release();
            		subScreen = null;
            		advance = false;
            		advanced = true;
            		if (drawn)
            			finished = true;
					}
            	catch (Exception e) { }
            	activate();
            	}
            return;
    case 2:																		//绘制状态
            return;
    case 1:
         try
             {
             // The dock shows its hint once. hintPending is static and is reset only by the dock
             // constructor.
             if (hintPending && drawn)
            	 {
            	 if (subScreen == null)
            		 {
            		 // pathIndex 0 shows texts 85 and 86, anything else 87 and 88.
            		 if (pathIndex == 0)
            			 {
            			 subScreen = new GameScreen(85, 86, null, 8, null);
            			 }
            		 else
            			 {
            			 subScreen = new GameScreen(87, 88, null, 8, null);
            			 }
            		 }
            	 subScreen.runScreen(1);
            	 GameState.nextState = 4;
            	 subScreen.release();
            	 subScreen = null;
            	 hintPending = false;																	//防止下次点击
            	 activate();
            	 return;
            	 }
             break;
                }
             catch (Exception e) { return; }

    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
                // Scrolling moves 2 pixels per frame. The offset stays between -(scrollRange + 150)
                // and 0, so the text can only move up from its start.
                if (scrollingUp && -scrollOffset < (scrollRange+150))
                        scrollOffset -= 2;

                if (scrollingDown && scrollOffset < 0)
                        scrollOffset +=2;

                // blink flips when frameCounter is even, so each state lasts two update frames.
                frameCounter++;
                if (frameCounter%2 == 0)
                {
                    blink = !blink;
                    return;
                }
                break;
        case 15:
        	// Cells are 12 pixels apart and cursorIndex reads the grid row by row, e.g. column 3
        	// of row 2 is 3 + 2*10 = 23.
        	caretX = 12 * cursorCol + gridX + 4;
        	caretY = 12 * cursorRow + gridY + 6;
        	cursorIndex = cursorCol + (cursorRow * gridCols);
        	
        	return;
            
        case 17:
        case 16:
            if (scrollingUp && -scrollOffset < (scrollRange+150))
                    scrollOffset -= 2;

            if (scrollingDown && scrollOffset < 0)
                    scrollOffset += 2;
            // Chooser caret: columns 19 pixels apart from 17 left of centre, rows 12 apart
            // starting 53 below centre.
            caretX = 19 * cursorCol + (GameCanvas.width/2) - 17;
            caretY = 12 * cursorRow + ((GameCanvas.height/2) + 40) + 9 + 4;
            break;
    }
}

public final void render(Graphics graphics, boolean repaintAll) {
    switch (screenType)
    {
    case 0:																		//绘制路径
    	
    	// mainImage is always set on the route, so the black fill and map are repainted every
    	// frame.
    	if(!drawn || repaintAll || mainImage !=null)
    	{
    		graphics.setColor(0, 0, 0);
    		graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
    		//画背景图到canvas中心
    		graphics.drawImage(mainImage,GameCanvas.width/2, GameCanvas.height/2, Graphics.HCENTER | Graphics.VCENTER);
    		drawn =true;
    	}
    	if(!GameThread.trainingOnly && !GameThread.trainingFirst)
    	{
        // Two offset crosshairs give a shadowed cursor until the end point; each fadeStep call
        // advances the shared pulse.
        if(!finalReached){
         graphics.setColor(fadeStep(30) / 2, 108, 135);
           drawCrosshair(graphics, curX - 1, curY + 1);
          graphics.setColor(fadeStep(30) / 2, 228, 255);
          drawCrosshair(graphics,curX ,curY);
      }
      // After the first arrival the start city name (table id cityText+1) and a marker appear.
      if(firstReached){
    	  TextRenderer.drawTableText(graphics, dotX - cursorSize / 2 - 7, dotY - cursorSize / 2 + 14, cityText + 1);
          
     	graphics.setColor(198, 227, 62);
          graphics.fillRect(dotX, dotY, cursorSize/2, cursorSize/2);
      }
      // At the end point the destination name (cityText+2) shows and one more dot appears per
      // frame; after the last dot advance is raised once, unless advanced is already set.
      if(finalReached){
          TextRenderer.drawTableText(graphics,endX - cursorSize / 2 - 7, endY-cursorSize / 2 - 3,cityText + 2);
     
          graphics.setColor(198, 227, 62);
          graphics.fillRect(endX, endY, cursorSize/2, cursorSize/2);
          graphics.setColor(198, 227, fadeStep(30));
          drawDots(graphics, step);
          if ( step < xPositions[pathIndex].length)
             step++;
         else if (!advanced)
              advance = true;
      	}
    	}
    	else
    	{
    		// In training the route is not animated. The screen advances after 10 frames.
    		counter++;
    		graphics.setColor(198, 227, 62);
            graphics.fillRect(dotX, dotY, cursorSize/2, cursorSize/2);
            TextRenderer.drawTableText(graphics,(dotX + 25 - cursorSize / 2),dotY - cursorSize / 2 - 5, cityText);
            TextRenderer.drawTableText(graphics,(dotX - 10 - cursorSize / 2),dotY-cursorSize / 2 + 10 + 5,cityText+1);
            if ( counter == 10 )
            {
                advance = true;
            }
    	}
    	graphics.setClip(166, GameCanvas.height - 8, 10, 8);
    	graphics.drawImage(GlobalSailing.okImage  , 176, GameCanvas.height, Graphics.BOTTOM | Graphics.RIGHT);
      return;
    case 1:
    	if(!drawn || repaintAll || mainImage !=null)
    	{
    		graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
    		drawn = true;
    	}
    	graphics.drawImage(mainImage, GameCanvas.width/2, GameCanvas.height/2, Graphics.HCENTER | Graphics.VCENTER);
    	drawGrid(graphics);
    	drawSelection(graphics, selectedIndex);
    	graphics.setClip(166, GameCanvas.height - 8, 10, 8);
    	graphics.drawImage(GlobalSailing.okImage  , 176, GameCanvas.height, Graphics.BOTTOM | Graphics.RIGHT);
    	return;
    case 2:																		//绘制状态
    	
    	// Static page: drawn once, then only on a full repaint.
    	if(drawn && !repaintAll)
    		return;
    	drawn = true;
        graphics.setColor(0,0,0);
        graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);// clear the screen
        graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        // Each panel gets a blue gradient under its picture: crew with the barrel gauge at top
        // left, sails below, hull at top right, captain skill at the bottom.
        drawGradient(graphics, 0, 0, GameCanvas.width - hullImage.getWidth(), crewImage.getHeight() + 10, 10, 10);
        graphics.drawImage(barrelImage, 70, 15, Graphics.TOP|Graphics.LEFT);
        drawBarrel(graphics, 70, 15);
        
        //background of sails
        drawGradient(graphics, 0, crewImage.getHeight(), sailsBackground.getWidth(), sailsBackground.getHeight(), 10, 10);
        graphics.drawImage(sailsBackground, 0, crewImage.getHeight(), Graphics.TOP|Graphics.LEFT);

        //hull image
        drawGradient(graphics, GameCanvas.width - hullImage.getWidth(), 0,  GameCanvas.width, hullImage.getHeight(), 10, 10);
        graphics.drawImage(hullImage, GameCanvas.width, 0, Graphics.TOP|Graphics.RIGHT);	

        //skill background
        drawGradient(graphics, GameCanvas.width - abilityBackground.getWidth(), crewImage.getHeight() + sailsBackground.getHeight() + 1, abilityBackground.getWidth(), abilityBackground.getHeight() + 1, 10, 10);
        graphics.drawImage(abilityBackground, GameCanvas.width, crewImage.getHeight() + sailsBackground.getHeight(), Graphics.TOP|Graphics.RIGHT);

        //crew image
        graphics.drawImage(crewImage, 10, 0, Graphics.TOP|Graphics.LEFT);
        
        //sail image
        graphics.drawImage(sailImage, sailsBackground.getWidth() - 10, crewImage.getHeight() + 2, Graphics.TOP|Graphics.RIGHT);

        //hull level image
        if (hullRating != 2)
            graphics.drawImage(hullLevelImage, GameCanvas.width - (hullImage.getWidth() / 2) - 2, hullImage.getHeight() / 2 + 2, Graphics.HCENTER| Graphics.VCENTER);

        //captain icon
        graphics.drawImage(skillImage, abilityBackground.getWidth() / 2, crewImage.getHeight() + sailsBackground.getHeight() + abilityBackground.getHeight() - 1, Graphics.BOTTOM | Graphics.HCENTER);

        //rating images
        graphics.drawImage(ratingImage(crewRating), 39, 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(ratingImage(hullRating) ,GameCanvas.width - ratingHighImage.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(ratingImage(sailRating), 10, crewImage.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(ratingImage(skillLevel), abilityBackground.getWidth() - ratingHighImage.getWidth(), crewImage.getHeight() + sailsBackground.getHeight() + 10, Graphics.TOP | Graphics.LEFT);

        // A black bar barWidth wide left of the hull panel, edged by a 1-pixel yellow line.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(GameCanvas.width  - hullImage.getWidth() - barWidth, 0, barWidth, crewImage.getHeight());
        graphics.setColor(255, 235, 8);
        graphics.fillRect(GameCanvas.width - hullImage.getWidth() - barWidth, 0, 1, crewImage.getHeight());
        skillLevel = 0;
        return;
    case 3:  //开场画面
    	     try {
    	       // Loaded on first render; a load failure only prints the trace and leaves logoImage
    	       // null.
    	       if (logoImage == null)
    	       {
    		  logoImage = Image.createImage("/yidonglogo1.png");
    		  }
    	      } 
    	     catch (IOException ex) {
    	        ex.printStackTrace();
    	    }
    	     

           // Without a splash image only a full repaint draws, and phase one, which needs the
           // image, is skipped.
           if (noSplash && !repaintAll)//没有图片且不是重画
               return;
           
           graphics.setColor(255,255,255);
           graphics.fillRect(0,0,GameCanvas.width,GameCanvas.height);
           
           // Phase one shows the splash image while slideX, from 1, grows by 4 per frame up to the
           // image width, e.g. 30 frames for a 120-pixel image.
           if(splashImage != null && slideX < splashImage.getWidth() && splashDone == false)
           {
            graphics.drawImage(splashImage, GameCanvas.width/2, GameCanvas.height/2, Graphics.HCENTER | Graphics.VCENTER);
            slideX += 4;
            return;
           }
            // Phase two shows the logo and takes 70 off slideX each frame while it stays positive;
            // from 121 that is two frames, 51 then -19.
            if(slideX > 0)
             {
                 splashDone = true;
                 graphics.setColor(255,255,255);
                 graphics.drawImage(logoImage,GameCanvas.width/2,GameCanvas.height/2,Graphics.HCENTER| Graphics.VCENTER);
                 slideX -= 70;
                 splashOffset += 70;
                 return;
             }
             // Phase three sets logoShown, which ends the runScreen loop, and starts the menu
             // music.
             if (!logoShown)//logo
             	{
             	graphics.drawImage(logoImage,GameCanvas.width/2,GameCanvas.height/2,Graphics.HCENTER| Graphics.VCENTER);
				logoShown = true;
				soundManager= new SoundManager();
				soundManager.playMenuMusic();
            	}
           return;
    case 4:
    case 5:
    		// After back selectedIndex is 100 and nothing is drawn.
    		if(selectedIndex != 100){
    			/* 重绘 */
				if (repaintAll)
					{
					graphics.setColor(0);
					graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
					graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
					drawGradientGreen(graphics, GameCanvas.width / 2 - mainImage.getWidth() / 2, GameCanvas.height / 2 - mainImage.getHeight() / 2 - 1, mainImage.getWidth(), mainImage.getHeight(), 8, 35);
					graphics.drawImage(mainImage, GameCanvas.width / 2, GameCanvas.height / 2, Graphics.HCENTER | Graphics.VCENTER);
					}
				if (!backdropDrawn)//填充静态背景
					{
					graphics.setColor(0);
					graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);// clear screen
					backdropDrawn = true;
					}
				/* 出现 */
				if (revealing)
					{
					if(screenType !=5){
					drawGradientGreen(graphics, GameCanvas.width / 2 - mainImage.getWidth() / 2, GameCanvas.height / 2 - mainImage.getHeight() / 2 - 1, mainImage.getWidth(), mainImage.getHeight(), 8, 35);
					}
					graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
					graphics.drawImage(mainImage, GameCanvas.width / 2, GameCanvas.height / 2, Graphics.HCENTER | Graphics.VCENTER);
					int elapsed = (int) timer.elapsedMillis();																//返回内部记时器的值
					// The reveal ends once the elapsed time reaches revealEnd; labels start on the
					// next frame.
					if (elapsed >= revealEnd)
						{
						revealing = false;
						return;
						}
					return;
					}
				int off = menuTop + 2;
	
				// All labels are drawn 20 pixels apart when the screen is new, fully repainted or
				// the selection moved; clearing pendingRedraw releases runScreen and the key
				// handler.
				if (pendingRedraw || repaintAll || labelsChanged)
					{
					if(screenType == 4){
					for (int i = 0; i < itemCount; i++)																		//画出预定标签
						{
						TextRenderer.drawIconLines(graphics, GameCanvas.width/2, off + (i * 20)  ,labels[i], labelBase + i);
						}
					}
					// Type 5 draws for each item i labels i and i+1, 20 pixels above and below its
					// row.
					if(screenType == 5){
					int labelIndex = 0;
					for (int i = 0; i < itemCount; i++)																		//画出预定标签
						{
						TextRenderer.drawIconLines(graphics, GameCanvas.width/2, off + (i * 20) - 20 ,labels[labelIndex], labelBase + labelIndex);
						labelIndex++;
						TextRenderer.drawIconLines(graphics, GameCanvas.width/2, off + (i * 20) + 20 ,labels[labelIndex], labelBase + labelIndex);
						}
					}
					pendingRedraw =false;
					// Makes the block below redraw the previous label in this same frame.
					labelsChanged = true;
					}
	
				graphics.setColor(0);
				if (cursorBlink)															//draw over selected item
					{
					if(screenType !=5){
					graphics.setClip(0, off + selectedIndex * 20, GameCanvas.width, 20);
					drawGradientGreen(graphics, GameCanvas.width / 2 - mainImage.getWidth() / 2, GameCanvas.height / 2 - mainImage.getHeight() / 2 - 1, mainImage.getWidth(), mainImage.getHeight(), 8, 35);
					}
					graphics.setClip(0, off + selectedIndex * 20, GameCanvas.width, 20);
					graphics.drawImage(mainImage, GameCanvas.width / 2, GameCanvas.height / 2, Graphics.HCENTER | Graphics.VCENTER);
					}
				else
					{
					//画选定的项目
					if(screenType ==4)
						TextRenderer.drawIconLines(graphics, GameCanvas.width / 2, off + selectedIndex * 20, labels[selectedIndex], labelBase + selectedIndex);
					else{
						TextRenderer.drawIconLines(graphics, GameCanvas.width / 2, off + selectedIndex * 20 - 20, labels[selectedIndex], labelBase + selectedIndex);
						TextRenderer.drawIconLines(graphics, GameCanvas.width / 2, off + selectedIndex * 20 + 20, labels[selectedIndex + 1], labelBase + selectedIndex + 1);
					}
					}
				cursorBlink = !cursorBlink;
	
				// After a move the previously selected label is drawn again so the blink cannot
				// leave it hidden; type 5 redraws the OK icon instead.
				if (labelsChanged)
					{
					if(screenType ==4)
						TextRenderer.drawIconLines(graphics, GameCanvas.width / 2, off + previousIndex * 20, labels[previousIndex], labelBase + previousIndex);
					else{
						graphics.setClip(166, GameCanvas.height - 8, 10, 8);
						graphics.drawImage(GlobalSailing.okImage  , 176, GameCanvas.height, Graphics.BOTTOM | Graphics.RIGHT);
					}
					labelsChanged = false;
					return;
					}
    		}
    		return;
    case 6:
        drawn = true;
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        graphics.setColor(232, 240, 18);
        graphics.drawRect(0, 0, GameCanvas.width-1, GameCanvas.height-1);
        
        // Page 84 puts the picture at y 14 and frames the title; other pages shift the picture 5
        // right and 1 up.
        if (step == 84)
          {
		  graphics.drawImage(titleImage, GameCanvas.width / 2, 10, Graphics.HCENTER | Graphics.TOP);
		  graphics.drawImage(mainImage, GameCanvas.width / 2, 14, Graphics.HCENTER | Graphics.TOP);
		  graphics.setColor(232, 240, 18);
		  graphics.drawRect(GameCanvas.width / 2 - titleImage.getWidth() / 2, 10, titleImage.getWidth(), titleImage.getHeight());
		  }
        else{
		  graphics.drawImage(titleImage, GameCanvas.width / 2, 10, Graphics.HCENTER | Graphics.TOP);
		  graphics.drawImage(mainImage, GameCanvas.width / 2 + 5, 13, Graphics.HCENTER | Graphics.TOP);
		  }
        
        // Body text from table id step starts below the title.
        TextRenderer.drawTableText(graphics, GameCanvas.width / 2,titleImage.getHeight() + 15,step);
        
        return;
    case 9:
    case 10:
        drawn = true;
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        graphics.setColor(205, 193, 6);
        graphics.drawRect(0,0, GameCanvas.width-1, GameCanvas.height-1);
        graphics.drawLine(25, 22, GameCanvas.width - 25, 22);

        graphics.setClip(0, 0,  GameCanvas.width,  GameCanvas.height);
        TextRenderer.drawTableText(graphics, GameCanvas.width/2,4, headerId);

        // Body text clipped below the header rule and moved by scrollOffset.
        graphics.setClip(5, 35, GameCanvas.width-5, GameCanvas.height - 45);
        TextRenderer.drawTableText(graphics, GameCanvas.width/2,20 + scrollOffset, step);
       
        // draw the cancel icon
        graphics.setClip(0, GameCanvas.height - 20, 20, 20);
		graphics.drawImage(GlobalSailing.cancelImage  , 0, GameCanvas.height, Graphics.BOTTOM | Graphics.LEFT);
        return;
    case 7:
    case 8:
    case 11:
    case 12:
    case 13:
        {
                  drawn = true;
                  if (backImage != null)
                 {
                        graphics.setClip(0, 0,  GameCanvas.width,  GameCanvas.height);
                        graphics.drawImage(backImage, GameCanvas.width/2, GameCanvas.height/2, Graphics.HCENTER | Graphics.VCENTER);
                 }
			graphics.setColor(0);
			// A 100x106 box centred 9 pixels above the middle, with a rule 27 pixels below its top
			// under the header.
			graphics.fillRect((GameCanvas.width / 2) - 50,GameCanvas.height / 2 - 53 - 9, 100, 106);
			int boxLeft = (GameCanvas.width / 2) - 50;
			int boxTop = GameCanvas.height / 2 - 53 - 9;
			graphics.setColor(205, 193, 6);
			graphics.drawRect(boxLeft, boxTop, 100, 106);
			graphics.drawLine(boxLeft + 8, boxTop + 18 + 9, boxLeft + 100 - 8, boxTop + 18 + 9);
			TextRenderer.drawTableText(graphics,GameCanvas.width/2, boxTop + 4 + 3, headerId);
			
			graphics.setClip(boxLeft, boxTop + 18 + 11, 100, 77);
			
                // Type 11 shows the literal label, the others table text step.
                if (screenType != 11)
                    TextRenderer.drawTableText(graphics,GameCanvas.width/2, boxTop + 18 + 6 + scrollOffset,   step);
                else
                    TextRenderer.drawLines(graphics,GameCanvas.width/2, boxTop + 18 + 6 + scrollOffset,   label);
                	                
                if (screenType == 8)
                 {
                        if (blink)
                        {
                                graphics.setColor(40, 255, 40);
                                graphics.setClip(0, 0,  GameCanvas.width,  GameCanvas.height);

                                // On type 8, blink alternates between a green frame at a HUD
                                // position chosen by step, placed from GameState.hudTop, and a HUD
                                // redraw that covers it.
                                switch (step)
                                {
                                    case 57:
                                        graphics.drawRect(71,  GameCanvas.height - GameState.hudTop + 4, 38, 38 - 13);
                                        break;
                                    case 58:
                                        graphics.drawRect(66, 	GameCanvas.height - GameState.hudTop - 2, 44, 7);
                                        break;
                                    case 59:
                                        graphics.drawRect(40,GameCanvas. height - GameState.hudTop + 15, 33, 30 - 15);
                                        break;
                                    case 60:
                                    case 66:
                                        graphics.drawRect(104,	GameCanvas.height - GameState.hudTop - 2, 27, 21 - 2);
                                        break;
                                    case 61:
                                        graphics.drawRect(40,	GameCanvas.height - GameState.hudTop + 0, 33, 30 - 15);
                                        break;
                                    case 62:
                                        graphics.drawRect(8,	GameCanvas.height - GameState.hudTop + 0, 33, 60 - 30);
                                        break;
                                    case 63:
                                        graphics.drawRect(128,	GameCanvas.height - GameState.hudTop - 3, 35, 62 - 31);
                                        break;
                                    case 65:
                                        graphics.drawRect(110,	GameCanvas.height - GameState.hudTop + 18, 17, 31 - 18);
                                        break;

                                }
                        }
                        else
                        {
                                    if (hud != null)
                                 {
                                        graphics.setClip(0, 0,  GameCanvas.width,  GameCanvas.height);
                                        hud.drawBackground(graphics);
                                        hud.drawHud(graphics);
                                }
                        }
                }
                // draw the scroll indicators
                {
                    int buff = 5;
                   graphics.drawImage(arrowUpImage, GameCanvas.width / 2 + 50 - buff, GameCanvas.height / 2 - 53 + 14, Graphics.VCENTER | Graphics.HCENTER);
                   graphics.drawImage(arrowDownImage, GameCanvas.width / 2 + 50 - buff, GameCanvas.height / 2 + 53 - 28 + 14, Graphics.VCENTER | Graphics.HCENTER);
                }
                graphics.setClip(0, 0, 240, 320);
                // break, not return, so the OK icon after the switch is drawn too.
                break;
        }
    case 14:
             if (!drawn)
             {
                 graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                 graphics.setColor(0);
                 graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                 if (mainImage != null)
                 {

                     // Before the flash the picture and corner marks show; afterwards victoryImage
                     // replaces them.
                     if (!flashDone)
                     {
                         graphics.drawImage(mainImage, GameCanvas.width / 2, GameCanvas.height / 2, Graphics.HCENTER
    | Graphics.VCENTER);
                         drawCorners(graphics);
                     }
                     else
                     {
                         graphics.drawImage(victoryImage, GameCanvas.width / 2, GameCanvas.height / 2, Graphics.HCENTER |Graphics.VCENTER);
                     }
                 }
                 drawStreaks(graphics);
                 return;
             }
             // once drawn, fall through to the text screen
                case 15:
                case 17:
                case 16:
                {
                    graphics.setClip(0, 0,  GameCanvas.width,  GameCanvas.height);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0,  GameCanvas.width,  GameCanvas.height);
                    graphics.setColor(205, 193, 6);
                    graphics.drawRect(0,0, GameCanvas.width-1, GameCanvas.height-1);
                    // Initials grid: entered text in its box, character grid, red caret square,
                    // title id 127 before the game thread runs or 133 after, and a blue labelled
                    // button at bottom right.
                    if (screenType == 15)
                     {
                        graphics.setColor(205, 193, 6);
                        graphics.drawRect(boxX, boxY, panelWidth, panelHeight);
                        graphics.drawRect(gridX, gridY, boxWidth, boxHeight);

                        graphics.setClip(0, 0,  GameCanvas.width,  GameCanvas.height);
                        int id = !GameThread.running ? 127 : 133;
                        TextRenderer.drawTableText(graphics, GameCanvas.width/2,boxY - 20, id);
                        TextRenderer.drawTableText(graphics, GameCanvas.width/2,gridY + 7, 128);
                        TextRenderer.drawLines(graphics, boxX + 2, boxY + 2, inputText);
                        graphics.setColor(250, 50, 50);
                        graphics.drawRect(caretX, caretY, 7, 7);

                        graphics.setColor(22, 91, 249);
                        graphics.setClip(GameCanvas.width - 47, GameCanvas.height - 15, GameCanvas.width - 1, GameCanvas.height - 1);
                        graphics.fillRect(GameCanvas.width - 46, GameCanvas.height - 15, 39, 10);

                        TextRenderer.drawLines(graphics, GameCanvas.width - 25, GameCanvas.height - 13, " \u8fd4\u56de ");
                        return;
                     }
                            // Chooser box 100x105, 3 pixels higher than the type 7 to 13 box;
                            // header 91 or 134 by the same thread test, label scrolled by
                            // scrollOffset.
                            int boxLeft = (GameCanvas.width / 2) - 50;
                            int boxTop = GameCanvas.height / 2 - 52 - 9 - 3;
                            graphics.setColor(0);
                            graphics.fillRect((GameCanvas.width / 2) - 50, GameCanvas.height / 2 - 52 - 9, 100, 105);
                            graphics.setColor(205, 193, 6);
                            graphics.drawRect(boxLeft, boxTop, 100, 105);
                            graphics.drawLine(boxLeft + 8, boxTop + 18 + 9, boxLeft + 100 - 8, boxTop + 18 + 9);
                            int id = !GameThread.running ? 91 : 134;
                            TextRenderer.drawTableText(graphics, GameCanvas.width/2, boxTop + 4 + 3, id);
                            graphics.setClip(boxLeft, boxTop + 18 + 11, 100, 76);
                            TextRenderer.drawLines(graphics, GameCanvas.width / 2, boxTop + 18 + 6 + scrollOffset, label);

                            int arrowBuff = 5;
                            graphics.drawImage(arrowUpImage, GameCanvas.width / 2 + 50 - arrowBuff, GameCanvas.height / 2 - 52 + 14, Graphics.VCENTER | Graphics.HCENTER);
                            graphics.drawImage(arrowDownImage, GameCanvas.width / 2 + 50 - arrowBuff, GameCanvas.height / 2 + 52 - 28 + 14, Graphics.VCENTER | Graphics.HCENTER);

                            graphics.setClip(0, 0, 240, 320);
                            graphics.drawImage(GlobalSailing.cancelImage  , 0, GameCanvas.height, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }
    default:
       return;
        }
    // Reached only by cases that break: the boxed text screens and the 16/17 choosers.
    graphics.drawImage(GlobalSailing.okImage  , 176, GameCanvas.height, Graphics.BOTTOM | Graphics.RIGHT);
    }

/*
 * keyCode: the game actions UP, LEFT, RIGHT and DOWN;
 * KEY_NUM5 and 65304 confirm, 65303 back
 */
public final void onKeyPress(int keyCode)
{
    switch (screenType)
    {

    case 0:
    	switch (keyCode)
		{
		case Canvas.KEY_NUM5:
		case 65304:
		// A confirm on the route asks update to show the leg text.
		advance=true;
		break;

		}
    		return;
    case 1:
    switch (keyCode)
		{
		case Canvas.UP:
		prevSelection();
		break;
		case Canvas.LEFT:
		removeCrew();
		break;
		case Canvas.RIGHT:
		addCrew();
		break;
		case Canvas.DOWN:
		nextSelection();
		break;
		case Canvas.KEY_NUM5:
		case 65304:
		case 65303:
    		// The dock's exit keys end it once drawn; the case then falls through to the shared
    		// confirm check.
    		if (drawn)
    			finished = true;
		break;
		}
    // fall through to the common confirm check
    case 2:
    case 3:
    case 6:
        if ((keyCode == Canvas.KEY_NUM5 || keyCode == 65304) && drawn)
            finished = true;
        return;
    case 4:
    		// Keys are ignored until the labels have been drawn.
    		if (pendingRedraw)
                return;

    		switch (keyCode)
                {
                case Canvas.UP:
                    previousIndex = selectedIndex;
                    // In subStates 2 and 5 the last item is skipped, e.g. with 4 items UP from 0
                    // lands on 2 and DOWN from 2 goes to 0; the other subStates use every item.
                    switch (subState)
                    {
                        case 2:
                        case 5:
                            if (--selectedIndex < 0)
                                selectedIndex = itemCount - 2;
                        	break;
                        case 0:
                        case 1:
                        case 3:
                        case 6:
                            if (--selectedIndex < 0)
                                selectedIndex = itemCount - 1;//最后一个值
                            break;
                    }
                    labelsChanged = true;
                break;
                case Canvas.DOWN:
                    previousIndex = selectedIndex;
                    switch (subState)
                    {
                        case 2:
                        case 5:
                            if (++selectedIndex == itemCount - 1)
                                selectedIndex = 0;
                            break;
                        case 0:
                        case 1:
                        case 3:
                        case 6:
                            if (++selectedIndex == itemCount)
                                selectedIndex = 0;
                            break;
                    }
                    labelsChanged = true;
                break;
                case Canvas.KEY_NUM5:
                case 65304:
          
                    // Confirm walks the menu tree: 0 goes to 1 on item 0 or 5 on item 1, 1 to 2, 2
                    // to 3 with the index moved down one, 5 and 6 toggle, and 3 on item 1 returns
                    // to 2 by way of 4. Every confirm ends the menu run.
                    if (subState == 3 && selectedIndex == 1)
                        subState = 4;
                    switch (subState)
                    {
                        case 0:
                        	if (selectedIndex == 0)
	                        {
	                            subState = 1;
	                        }
	                        if(selectedIndex == 1)
	                        {
	                            subState = 5;
	                        }
                            break;
                        case 2:
                            subState = 3;
                            selectedIndex++;
                            break;
                        case 1:
                            subState = 2;
                            break;
                        case 5:
                            subState = 6;
                            break;
                        case 6:
                            subState = 5;
                            break;
						default:
                            break;
                    }
                    if (subState == 4)
                        subState = 2;
                    confirmed = true;
                    soundEnabled = true;
                break;
                case 65303:
                    // Back climbs one level (6 to 5, 5 to 0, 3 to 2, 2 to 1, 1 to 0) and makes
                    // runScreen return 100.
                    switch (subState)
                    {
                        case 2:
	                    	subState = 1;
	                        break;
                        case 6:
                            subState = 5;
                            break;
                        case 5:
                        	subState = 0;
                        	break;
                        case 3:
                        	subState = 2;
	                    	break;
                        case 1:
                        	subState = 0;
	                    	break;
						default:
                            break;
                    }
                    selectedIndex = 100;
                    confirmed = true;
                    soundEnabled = false;
                    break;
                }
    		return;
    	case 5:
			if (pendingRedraw)
	            return;

	    	switch (keyCode)
	            {
	            case Canvas.UP:
	            	previousIndex = selectedIndex;

	                if (--selectedIndex < 0)
	                    selectedIndex = itemCount - 1;																//最后一个值
	                labelsChanged = true;
                    break;
	            case Canvas.DOWN:
	            	previousIndex = selectedIndex;
		             if (++selectedIndex == itemCount)
	                    selectedIndex = 0;
	                labelsChanged = true;
                    break;
	            case Canvas.KEY_NUM5:
	            case 65304:
	            	confirmed = true;
	                break;
	            case 65303:
	            	// Back here only raises GameState.softKeyConfirmed; the menu loop keeps
	            	// waiting for confirmed.
	            	GameState.softKeyConfirmed = true;
	                break;
	            }
    		return;
    case 17:
    case 16:
    case 7:
    case 9:
    case 12:
    case 13:
    case 8:
    case 11:
        // UP scrolls text back toward its start and DOWN further on, while the key is held.
        switch (keyCode)
        {
            case Canvas.UP:
                scrollingUp = false;
                scrollingDown = true;
                break;
            case Canvas.LEFT:
            case Canvas.RIGHT:
                // LEFT and RIGHT close every text screen but 16, where they move the chooser
                // column.
                if(screenType == 16)
				    break;
				finished = true;
				if(drawn)
				    finished = true;
				soundEnabled = false;
                break;
            case Canvas.DOWN:
                scrollingDown = false;
                scrollingUp = true;
                break;
            case 65303:
				soundEnabled = false;
                break;
            case 65304:
			    // 65304 also raises GameState.softKeyConfirmed before closing.
			    GameState.softKeyConfirmed = true;
				soundEnabled = false;
				finished = true;
				if(drawn)
				    finished = true;
                break;
        }
        // The 2-column chooser wraps its column here. LEFT and RIGHT do not end screen 16.
        if (screenType == 16)
            clampCursor();
        // fall through to the common confirm/back check
    case 10:
        // KEY_NUM5 and back end every text screen. Screen 10 gets only this check.
        switch (keyCode)
        {
            case Canvas.KEY_NUM5:
            case 65303:
                soundEnabled = false;
                finished = true;
                break;
        }
        return;
	case 14: //开场动画
		switch (keyCode)
        {
            case Canvas.KEY_NUM5:
               // The first KEY_NUM5 starts the flash; after it, one press sets flashing again and
               // the next, with flashing and flashDone both true, falls into default.
               if(!flashing || !flashDone){
                       flashing = true;
                      break;
               }
            default:
                // Any other key ends the ending screen and turns it into type 4, then the grid
                // handling below runs.
                finished = true;
                screenType = 4;
                break;
        }
        // fall through to the input grid handling
    case 15: //文件名选择屏幕
    	switch (keyCode)
    	{
            case Canvas.UP:
                moveUp();
                break;
            case Canvas.DOWN:
                moveDown();
                break;
            case Canvas.LEFT:
                moveLeft();
                break;
            case Canvas.RIGHT:
            	moveRight();
                break;
            case 65303:
            	// Back sets inputText to "-1" and ends the screen.
            	inputText = "-1";
				finished = true;
                break;
            case Canvas.KEY_NUM5:
            case 65304:
            	appendChar();
                break;
    	}

		// Wrap after every key so the cursor stays inside the grid before update reads
		// cursorIndex.
		clampCursor();
        return;
    default:
        return;
    }

}

/**
 * Releasing UP or DOWN on a text screen stops scrolling; other keys and screens are ignored.
 */
public final void onKeyRelease( int keyCode)
    {
        switch (screenType)
        {
        case 17:
        case 16:
            case 7:
            case 9:
            case 12:
            case 13:
            case 8:
            case 11:
                switch (keyCode)
                {
                    case Canvas.UP:
                    case Canvas.DOWN:
                        scrollingDown = false;
                        scrollingUp = false;
                        break;
                }
                return;
            default:
                    return;
        }
    }
}
