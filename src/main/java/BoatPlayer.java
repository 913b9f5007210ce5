/*
 * Simulates and draws the player's boat. Each update() call reads turnInput and throttle, then
 * changes game.heading, game.sailAngle, speed and game.stats. It moves posX and posY one step
 * along one of eight headings and ages the wake trail. paint() draws the wake, the hull, then
 * either the two sail sprites or a furled mast. It uses the screenX and screenY that update() last
 * stored, so update() must run before paint() in each frame. The hull, sail and wake images are
 * static: the first constructor loads them and every later boat shares them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BoatPlayer
{
  
/**
 * One-element frame sequences, reused every update so the hull and sails each show a single fixed
 * frame chosen by heading.
 */
public int[] frameSequence = new int[1];
public int[] sailFrameSequence = new int[1];
public int posX;
public int posY;
/**
 * World position minus camera, set in update() and read by paint(); both stay 0 until the first
 * update().
 */
private int screenX;
private int screenY;
public int speed;
public boolean moving = true;
/**
 * Point tested against the map tile when the boat comes to a stop; recomputed from heading in both
 * update() and paint().
 */
public int sternX;
public int sternY;
public int centerX;
public int centerY;
/**
 * Only throttle values 0, 1, 3 and 4 have an effect; any other value leaves speed to the gradual
 * compensation alone.
 */
public int throttle;
/**
 * Values 1 and 2 turn for as long as they stay set; 4 and 8 are one-step presses that update()
 * clears back to 0.
 */
public int turnInput;
/**
 * Index into chooseSail()'s list of angles sorted by speed, kept within 0..4 by the key handling.
 */
public int choiceIndex = 0;

/**
 * Lets the stop checks run only on the first update where moving is false after a moving one.
 */
private boolean wasMoving;
public boolean sailsFurled = false;

public GameState.Level game;
/**
 * Static flag, so the images load once per run. It is set only after all loads succeed, so a
 * failed load is retried by the next constructor.
 */
private static boolean assetsLoaded = false;
public  static SpriteLoader hullImages;
public  static SpriteLoader rearSailImages;
public  static SpriteLoader frontSailImages;
public  Sprite hullSprite;
public  Sprite frontSailSprite;
public  Sprite rearSailSprite;

private static Image wakeFresh;
private static Image wakeFading;
private static Image wakeFaint;
private static Image wakeOld;
private int[] wakeX = new int[4];
private int[] wakeY = new int[4];
private GameScreen warningScreen;

/**
 * Logs and rethrows any failure, so the caller still sees the original exception.
 */
public BoatPlayer(GameState.Level game) throws Exception
{
	try
	{
		this.game = game;
		//images are shared by every boat, load them only once
		if(!assetsLoaded)
		{
			hullImages = new SpriteLoader("nao");
			frontSailImages = new SpriteLoader("frontSail");
			rearSailImages = new SpriteLoader("rearSail");
			wakeFresh = Image.createImage("/wake1.png");
			wakeFading = Image.createImage("/wake2.png");
			wakeOld = Image.createImage("/wake3.png");
			wakeFaint = Image.createImage("/wake4.png");
			assetsLoaded = true;
		}
		// The 36 by 36 size matches the +18 offsets used throughout for the sprite centre.
		hullSprite = SpriteLoader.createSprite(hullImages, 36, 36);
		frontSailSprite = SpriteLoader.createSprite(frontSailImages, 36, 36);
		rearSailSprite = SpriteLoader.createSprite(rearSailImages, 36, 36);
		// posX and posY are still 0 here, so all wake slots start at the world origin until
		// updateWake records new positions.
		initWake();
	}
	catch(Exception e)
	{
		System.out.println("Error en CONSTRUCTOR de Player");
		throw e;
	}
}

/**
 * Resets the hull to frame 0, but the next update() replaces it with the frame for the current
 * heading.
 */
public void setPosition(int posX, int posY)
{
this.posX=posX;
this.posY=posY;
int[] anim = {0};
hullSprite.setFrameSequence( anim );
}

public void update()
{

	// With low crew skill stats[3] drops by 5 on each update, while either turn input adds 15.
	if(GameState.crewSkills[3] < GameState.skillThreshold) game.stats[3] -= 5;
	//leemos los inputs
	if (turnInput == 1) //turning, heading goes up
	{
		game.stats[3] += 15;
		// Turn rate depends on skill: with crewSkills[3] of 4 the limit is 8, so heading changes
		// on every 9th update while the key is held.
		if(++forwardTimer>10 - GameState.crewSkills[3]/2)
		{
			forwardTimer =0; 
			game.heading++;
			// Heading wraps around within 0..7.
			if (game.heading>7) game.heading =0; //8 possible positions
		}
	}
	
	if (turnInput == 2) //turning, heading goes down
	{
		game.stats[3] += 15;	
		if(++backwardTimer > 10 - GameState.crewSkills[3]/2)
		{
			backwardTimer =0; 
			game.heading--;
			if (game.heading<0) game.heading =7; //8 possible positions
		}
	}
	
	if (turnInput == 4) //key up
	{
		GameState.hudChanged = true;
	    turnInput = 0;
	    if(game.manualMode)
	    {
	    	// In manual mode the angle moves only to a neighbour whose speedTable entry is
	    	// non-negative; negative entries count as closed, as in chooseSail().
	    	if(game.sailAngle>0 && game.speedTable[game.windIndex][game.sailAngle - 1] >= 0){
				game.sailAngle--;
				if (game.sailAngle<0) game.sailAngle = 0;
			}
	    }
	    else
	    {
	    	// In automatic mode the keys move choiceIndex through 0..4, which indexes the sorted
	    	// list of sail angles built in chooseSail().
	    	if (choiceIndex < 4)
	    		choiceIndex++;
	    }
	    	
	}
	if (turnInput == 8) //key down
	{
		GameState.hudChanged = true;
		turnInput = 0;
		if(game.manualMode)
		{
			if(game.sailAngle<4 && game.speedTable[game.windIndex][game.sailAngle + 1] >= 0){
				game.sailAngle++;
				if (game.sailAngle>4) game.sailAngle = 4;
			}	
		}
		else
		{
			if (choiceIndex > 0) choiceIndex--;
		}
	    // Final clamp keeps sailAngle in 0..4 whichever branch ran.
	    if (game.sailAngle>4) game.sailAngle = 4;
	    if (game.sailAngle<0) game.sailAngle = 0;
	    }
	//set the sailMaxSpeed based on the selected sail angle
	//if not on manual mode
	if(!game.manualMode) chooseSail();
	//on these tiles the max speed goes up by one
	if (game.map.tileAt(centerX,centerY) == 1 || game.map.tileAt(centerX,centerY) == 2)
	{
		game.maxSpeed +=1;
		if(game.storm.active)
		{
			game.maxSpeed +=1;
			if(!sailsFurled) game.stats[2] +=5;
		}
	}
	// This runs after the terrain bonus, so furled sails always win and cap maxSpeed at 1.
	if(sailsFurled) game.maxSpeed = 1; //furled sails limit the max speed
	switch (throttle)
	{
		case 4:
			// Full throttle sets speed at once (1, or 5 when boosted) instead of waiting for the
			// gradual step. forwardTimer is shared with turning; with boostLevel 9 it gains 3 plus
			// 1, reaching 4, above threshold 3, so sailAngle and heading step on every update.
			int threshold = 3;
			game.stats[1]+=20;
			game.stats[2]+=20;
			forwardTimer+=boostLevel/3;	
			speed = 1;
			if(boostLevel < 10)	boostLevel++;
			if(game.ship.boosted)
			{
				threshold++;
				speed = 5;
			}
			if(++forwardTimer>threshold)
			{
				forwardTimer =0;
				// sailAngle stops at 4 while heading wraps, so repeated steps keep turning the
				// boat.
				game.sailAngle++;	
				game.heading++;
				if (game.heading>7) game.heading =0;
				if (game.sailAngle>4) game.sailAngle = 4;
			}
			GameState.hudChanged=true;
		break;
		
		case 3:
			game.stats[1]+=20;
			game.stats[2]+=20;
			forwardTimer+=boostLevel/3;	
			if(boostLevel < 10)	boostLevel++;
			// Same stepping as full throttle but with a fixed limit of 5 and no direct speed
			// change.
			if(++forwardTimer>5 )
			{
				forwardTimer =0;
				game.sailAngle++;
				game.heading++;
				if (game.heading>7) game.heading =0;
				if (game.sailAngle>4) game.sailAngle = 4;
			}
			GameState.hudChanged=true;
		break;		
		// Halves speed with integer division, for example 7 becomes 3; speeds of 2 or less are
		// left alone and add nothing to stats[1].
		case 1: 
			if(speed>2){
				speed = speed/2;
				game.stats[1] +=220;
				GameState.hudChanged=true;
			}
		break;
		case 0: 
			boostLevel=0;
		break;	
	}
		
	
	//COMPENSATE THE BOAT's SPEED WITH THE MAX-SAIL-SPEED
	tick++;
	// Speed moves one step toward maxSpeed per period. With paceDivisor 3 and crewSkills[3] of 3
	// the limit is 5 - 1 = 4, so a step happens every 5th update. A paceDivisor of 0 throws
	// ArithmeticException.
	if(tick > 15/game.paceDivisor - GameState.crewSkills[3]/3)
	{
		tick=0;
		if (speed < game.maxSpeed) 
		{
			speed++;
			GameState.hudChanged = true;
		}
		else
		{
			if (speed > game.maxSpeed) 
			{
				speed--;
				GameState.hudChanged = true;
			}
		}
	}
	
	//SCREEN COOR and CENTER COOR
	screenX = posX - game.cameraX;
	screenY = posY - game.cameraY;
	
	centerX = posX + 18;
	centerY = posY + 18;
	// Five hull frames cover eight headings: headings 3, 4 and 5 reuse frames 1, 0 and 3 mirrored.
	// Heading 6 mirrors only the front sail. Stern offsets are relative to the 18-pixel centre.
	switch(game.heading)
	{
		case 0:
			frameSequence[0] = 0;
			hullSprite.setFrameSequence(frameSequence);
			SpriteLoader.applyTransform(hullSprite,0,false);	
			sternX = posX + 6 + 18;
			sternY = posY 	+ 18; 	
			sailFrameSequence[0] = 0;
			frontSailSprite.setFrameSequence(sailFrameSequence);	
			SpriteLoader.applyTransform(frontSailSprite,0,false);
		break;
		case 1:
			
			frameSequence[0] = 1;
			hullSprite.setFrameSequence(frameSequence);
			SpriteLoader.applyTransform(hullSprite,0,false);
			sternX = posX + 6 + 18;
			sternY = posY - 6 + 18; 
			sailFrameSequence[0] = 1;
			frontSailSprite.setFrameSequence(sailFrameSequence);	
			SpriteLoader.applyTransform(frontSailSprite,0,false);
		break;
		
		case 2:
			
			frameSequence[0] = 2;
			hullSprite.setFrameSequence(frameSequence);
			SpriteLoader.applyTransform(hullSprite,0,false);
			sternX = posX + 18;
			sternY = posY - 6+ 18; 
			sailFrameSequence[0] = 2;
			frontSailSprite.setFrameSequence(sailFrameSequence);	
			SpriteLoader.applyTransform(frontSailSprite,0,false);
		break;
		case 3:
			
			frameSequence[0] = 1;
			hullSprite.setFrameSequence(frameSequence);
			SpriteLoader.applyTransform(hullSprite,0,true);
			sternX = posX - 6 + 18;
			sternY = posY + -6+ 18;
			sailFrameSequence[0] = 1;
			frontSailSprite.setFrameSequence(sailFrameSequence);
			SpriteLoader.applyTransform(frontSailSprite,0,true);
		break;
		case 4:
			
			frameSequence[0] = 0;
			hullSprite.setFrameSequence(frameSequence);
			SpriteLoader.applyTransform(hullSprite,0,true);
			sternX = posX - 8+ 18;
			sternY = posY + 0+ 18;
			sailFrameSequence[0]= 0;
			frontSailSprite.setFrameSequence(sailFrameSequence);	
			SpriteLoader.applyTransform(frontSailSprite,0,true);
		break;
		case 5:
		
			frameSequence[0]= 3;
			hullSprite.setFrameSequence(frameSequence);
			SpriteLoader.applyTransform(hullSprite,0,true);
			sternX = posX - 6+ 18;
			sternY = posY + 6+ 18;
			sailFrameSequence[0]= 3;
			frontSailSprite.setFrameSequence(sailFrameSequence);	
			SpriteLoader.applyTransform(frontSailSprite,0,true);
		break;
		case 6:
			
			frameSequence[0]= 4;
			hullSprite.setFrameSequence(frameSequence);
			SpriteLoader.applyTransform(hullSprite,0,false);
			sternX = centerX ;
			sternY = centerY + 16;
			sailFrameSequence[0]= 4;
			frontSailSprite.setFrameSequence(sailFrameSequence);	
			SpriteLoader.applyTransform(frontSailSprite,0,true);
		break;
		case 7:
		
			frameSequence[0]=3;
			hullSprite.setFrameSequence(frameSequence);	
			SpriteLoader.applyTransform(hullSprite,0,false);
			sternX = posX + 6 + 18;
			sternY = posY + 6+ 18;
			sailFrameSequence[0]=3;
			frontSailSprite.setFrameSequence(sailFrameSequence);	
			SpriteLoader.applyTransform(frontSailSprite,0,false);

		break;
	}

	//MOVE THE PLAYER!
	if(!moving)
	{
		// A boat that stops with zero speed, or stays stopped, skips the tile checks.
		if(speed>0 && wasMoving)
		{
			// Each listed tile adds a fixed amount times damageFactor to stats[1]; tile 40 instead
			// runs a screen and sets the next state.
			switch (game.map.tileAt(sternX,sternY)) //stopping on these tiles adds to stats[1]
			{
			
				case 40:
					try
					{
						// The screen is created, run and released in one go. An exception skips
						// the rest silently, and nextState becomes 4 only if runScreen returns
						// normally.
						if(warningScreen == null) warningScreen = new GameScreen(55, 75, null, 8, null);
						warningScreen.runScreen(1);
						GameState.nextState = 4;
						warningScreen.release();
						warningScreen = null;
					}
					catch(Exception e)
					{
					}
				break;
				case 9:
				case 10:
				case 11:
				case 4:	
				case 17:
					// 400 times damageFactor for this group; tile 13 below adds 300.
					game.stats[1] +=(400 * game.ship.damageFactor);
				break;
				case 14:
					game.stats[1] +=(400 * game.ship.damageFactor);
				break;
				case 15:
					game.stats[1] +=(400 * game.ship.damageFactor);
				break;
				case 16:
					game.stats[1] +=(400 * game.ship.damageFactor);
				break;
				case 18:
					game.stats[1] +=(400 * game.ship.damageFactor);
				break;
				case 13:
					game.stats[1] +=(300 * game.ship.damageFactor);
				break;
				
				//cases 5 to 7 fall through to the next check when theirs fails
				case 5:
					// Tiles 5 to 8 test the tile coordinates against map size, falling through
					// when a test fails. For tile 5 with tileX 2, tileY 5 and size 10: 7 > 10
					// fails, 2 >= 5 fails, 7 < 10 holds, so 400 times damageFactor is added.
					if(GameState.tileX+GameState.tileY > game.map.size)
					{
						game.stats[1] +=(400 * game.ship.damageFactor);
						break;
					}
				case 6:
					if(GameState.tileX >= GameState.tileY)
					{
						game.stats[1] +=(400 * game.ship.damageFactor);
						break;
					}
				case 7:
					if(GameState.tileX+GameState.tileY < game.map.size)
					{
						game.stats[1] +=(400 * game.ship.damageFactor);
						break;
					}
				case 8:
					if(GameState.tileX >= GameState.tileY) break; 
					game.stats[1] +=(400 * game.ship.damageFactor);
				break;
			}
		}
		
		// Speed is zeroed whenever moving is false, so movement always restarts from 0 and climbs
		// through the compensation step.
		speed = 0; //IDLE
		wasMoving = false;
	}
	else
	{
		wasMoving = true;
		
		switch (game.heading)
		{
			case 0: //right
				posX +=speed; 
			 break;
			case 1: //up-right
				// Diagonals move speed/2 on each axis. Speeds 0 and 1 both move one pixel per
				// axis, and speed 5 moves 2.
				if(speed<2) { posX++; posY--;} //because the integer round
				else { posX +=(speed/2); posY -=(speed/2);}
			 break; 
			case 2: //up
				posY -=speed;
			 break;
			case 3: //up-left
				if(speed<2) { posX--; posY--;} //because the integer round
				else {posX -=(speed/2); posY -=(speed/2);}
				break;
			case 4: //left
				posX -=speed;
			 break;
			case 5: //down-left
				if(speed<2) { posX--; posY++;} //because the integer round
				else { posX -=(speed/2); posY +=(speed/2);}
			 break;
			case 6: //down
				posY +=speed;
			 break;
			case 7: //down-right
				if(speed<2) { posX++; posY++;} //because the integer round
				else {posX +=(speed/2); posY +=(speed/2);}
			 break;
		  }	 
	}
	// Runs after the move, so refreshed wake slots take the new position.
	updateWake();
}

/**
 * Sorts the wind row's five speeds ascending, swapping the angles alongside them, then picks by
 * choiceIndex, so 4 is the fastest. Row {3,-1,5,2,4} sorts to speeds {-1,2,3,4,5} and angles
 * {1,3,0,4,2}. choiceIndex 0 lands on -1 and moves on to speed 2 at angle 3. If no non-negative
 * entry lies above, idx passes 4 and throws ArrayIndexOutOfBoundsException.
 */
private void chooseSail()
{
	int[] speeds = new int[5];
	int[] angles = {0,1,2,3,4};
	for( int idx = 0; idx<5; idx++)
		speeds[idx] = game.speedTable[game.windIndex][idx] ;
	//sort
	for( int m =0; m<4; m++)
	{
		for(int idx = m; idx<5; idx++)
		{
			if(speeds[m]>speeds[idx])
			{
				int aux = speeds[m];
				speeds[m] = speeds[idx];
				speeds[idx] = aux;
				aux = angles[m];
				angles[m] = angles[idx];
				angles[idx] = aux;
			}
		}	
	}
	//posible values sorted is our preference.
	game.maxSpeed = speeds[choiceIndex];
	game.sailAngle = angles[choiceIndex];
	//skip the closed sail angles
	if(game.maxSpeed<0){
		int idx = choiceIndex;
		do{
			idx++;
		}while(speeds[idx] < 0);
		game.maxSpeed = speeds[idx];
		game.sailAngle = angles[idx];
	}
}


//WAKE
private int[] wakeAges = {0,1,2,3};//we set them to different gaps so they dont update all together


/**
 * Each slot starts at the boat's current world position, as updateWake records it.
 */
private void initWake()
{
	for( int idx = 0; idx<wakeAges.length; idx++)
	{
		wakeX[idx] = posX ;
		wakeY[idx] = posY;
	}
}

/**
 * Each slot loses 1 per update; on falling below -1 it restarts at length-2, which is 2, at the
 * current position. After the first update ages cycle 2, 1, 0, -1, and the staggered start values
 * spread the restarts over different updates.
 */
private void updateWake()
{
	for( int idx = 0; idx<wakeAges.length; idx++)
	{
		wakeAges[idx]--;
		if(wakeAges[idx]<-1)
		{
			wakeAges[idx] = wakeAges.length-2;
			wakeX[idx] = posX ;
			wakeY[idx] = posY ;
		}
	}
}

/**
 * Picks an image from the slot's age and converts world to screen by subtracting the camera. The
 * loop stops at length-1, so only the first three slots are drawn.
 */
private void drawWake(Graphics graphics)
{
	for(int idx = 0; idx<wakeAges.length - 1; idx++)
	{
		switch(wakeAges[idx])
		{
			
			// The image is centred, and the +18 places it on the sprite centre. The image changes
			// with the slot's age.
			case 3: graphics.drawImage(wakeFresh, wakeX[idx]+18 - game.cameraX, wakeY[idx]+18 - game.cameraY, Graphics.HCENTER | Graphics.VCENTER); break;
			case 1:
			case 2: graphics.drawImage(wakeFading, wakeX[idx]+18 - game.cameraX, wakeY[idx]+18 - game.cameraY, Graphics.HCENTER | Graphics.VCENTER); break;
			case -2:
			case -1:
			case 0: graphics.drawImage(wakeOld, wakeX[idx]+18 - game.cameraX, wakeY[idx]+18 - game.cameraY, Graphics.HCENTER | Graphics.VCENTER); break;
			case -3:
			case -4:
			case -5:
			case -6: graphics.drawImage(wakeFaint, wakeX[idx]+18 - game.cameraX, wakeY[idx]+18 - game.cameraY, Graphics.HCENTER | Graphics.VCENTER); break;
		}
	}
}

/**
 * Static accessors for the shared wake images; they return null until a constructor has loaded
 * them.
 */
public static Image getWakeFresh() {
	return wakeFresh;
}

public static Image getWakeFading() {
	return wakeFading;
}

public static Image getWakeOld() {
	return wakeOld;
}

public static Image getWakeFaint() {
	return wakeFaint;
}
	
/**
 * Grows by 1 per update under throttle 3 or 4 up to 10 and is reset by throttle 0; a third of it
 * feeds forwardTimer.
 */
public int boostLevel;
/**
 * Counts updates between speed compensation steps in update().
 */
private int tick;
/**
 * Shared by the heading-up turn and the throttle 3 and 4 steps, so using both together changes
 * heading faster.
 */
private int forwardTimer = 0;
private int backwardTimer = 0;
//**********
//**PAINT
//**********
public final void paint(Graphics graphics) 
{
	
	// Repeats update()'s stern offsets so the stern matches the current heading even if heading
	// changed since the last update; heading 6 uses the centre stored by update().
	switch(game.heading)
	{
		case 0:
			sternX = posX + 6 + 18;
			sternY = posY 	+ 18; 	
		break;
		case 1:
			sternX = posX + 6 + 18;
			sternY = posY - 6 + 18; 
		break;
		
		case 2:
			sternX = posX + 18;
			sternY = posY - 6+ 18; 
		break;
		case 3:
			sternX = posX - 6 + 18;
			sternY = posY + -6+ 18;
		break;
		case 4:
			sternX = posX - 8+ 18;
			sternY = posY + 0+ 18;
		break;
		case 5:
			sternX = posX - 6+ 18;
			sternY = posY + 6+ 18;
		break;
		case 6: 
			sternX = centerX ;
			sternY = centerY + 16;
		break;
		case 7:
			sternX = posX + 6 + 18;
			sternY = posY + 6+ 18;
		break;
	}

	// Wake is drawn first so the hull and sails cover it.
	drawWake(graphics);
	//drawing boat...
	hullSprite.setPosition( screenX , screenY );
	hullSprite.paint( graphics );	
	graphics.setColor(0xff0000);
	// i is the sail's direction on screen, heading - 2 - sailAngle wrapped into 0..7. Heading 1
	// with sailAngle 4 gives -5, which wraps to 3.
	int i = game.heading - 2 - game.sailAngle;
	if(i<0)
		i = 8+i;
	else if(i>7)
		i = i - 8;
	if(sailsFurled)
	{
		//mast and a line pointing along the relative angle
		int mastX = screenX + 18;
		int mastY = screenY + 18 - 2;
		graphics.setColor(0xDFEEF6);
		graphics.fillRect(mastX-1, mastY-15, 2, 13);
		graphics.setColor(0xCBDD0D);
		switch (i)
		{
		case 0: graphics.drawLine(mastX, mastY, mastX + 13, mastY); break;
		case 1: graphics.drawLine(mastX, mastY, mastX + 5, mastY - 5); break;
		case 2: graphics.drawLine(mastX, mastY, mastX, mastY - 13); break;
		case 3: graphics.drawLine(mastX, mastY, mastX - 5, mastY - 5); break;
		case 4: graphics.drawLine(mastX, mastY, mastX - 13, mastY); break;
		case 5: graphics.drawLine(mastX, mastY, mastX - 5, mastY + 5); break;
		case 6: graphics.drawLine(mastX, mastY, mastX, mastY + 13); break;
		case 7: graphics.drawLine(mastX, mastY, mastX + 5, mastY + 5); break;
		}
	}
	else //drawing sails
	{
		// The draw order sets which sail overlaps: for i of 1, 2 and 3 the rear sail is drawn
		// first so the front covers it, otherwise the rear is drawn on top. i also picks the rear
		// sail's frame and mirroring.
		switch (i)
		{
			case 0:
				frontSailSprite.setPosition( screenX , screenY );
				frontSailSprite.paint( graphics );	
				sailFrameSequence[0] = 0;
				rearSailSprite.setFrameSequence(sailFrameSequence);
				SpriteLoader.applyTransform(rearSailSprite,0,false);
				rearSailSprite.setPosition( screenX , screenY );			
				rearSailSprite.paint( graphics );	
			break;
			case 1:
				sailFrameSequence[0]=1;
				rearSailSprite.setFrameSequence(sailFrameSequence);
				SpriteLoader.applyTransform(rearSailSprite,0,false);
				rearSailSprite.setPosition( screenX , screenY );		
				rearSailSprite.paint( graphics );	
				frontSailSprite.setPosition( screenX , screenY );
				frontSailSprite.paint( graphics );	
			break;
			case 2:
				sailFrameSequence[0] = 4;
				rearSailSprite.setFrameSequence(sailFrameSequence);
				SpriteLoader.applyTransform(rearSailSprite,0,false);
				rearSailSprite.setPosition( screenX , screenY );
				rearSailSprite.paint( graphics );	
				frontSailSprite.setPosition( screenX , screenY );
				frontSailSprite.paint( graphics );	
			break;
			case 3:
				sailFrameSequence[0] = 1;
				rearSailSprite.setFrameSequence(sailFrameSequence);
				SpriteLoader.applyTransform(rearSailSprite,0,true);
				rearSailSprite.setPosition( screenX , screenY );			
				rearSailSprite.paint( graphics );
				frontSailSprite.setPosition( screenX , screenY );
				frontSailSprite.paint( graphics );	
			break;
			case 4: 
				frontSailSprite.setPosition( screenX , screenY );
				frontSailSprite.paint( graphics );	
				sailFrameSequence[0] = 0;
				rearSailSprite.setFrameSequence(sailFrameSequence);
				SpriteLoader.applyTransform(rearSailSprite,0,true);
				rearSailSprite.setPosition( screenX , screenY );
				rearSailSprite.paint( graphics );	
			break;
			case 5:
				frontSailSprite.setPosition( screenX , screenY );
				frontSailSprite.paint( graphics );	
				sailFrameSequence[0] = 3;
				rearSailSprite.setFrameSequence(sailFrameSequence);
				SpriteLoader.applyTransform(rearSailSprite,0,true);
				rearSailSprite.setPosition( screenX , screenY );	
				rearSailSprite.paint( graphics );	
				
			break;
			case 6:
				frontSailSprite.setPosition( screenX , screenY );
				frontSailSprite.paint( graphics );	
				sailFrameSequence[0]= 2;
				rearSailSprite.setFrameSequence(sailFrameSequence);
				SpriteLoader.applyTransform(rearSailSprite,0,false);
				rearSailSprite.setPosition( screenX , screenY );	
				rearSailSprite.paint( graphics );	
			break;
			case 7:
				frontSailSprite.setPosition( screenX , screenY );
				frontSailSprite.paint( graphics );	
				sailFrameSequence[0] = 3;
				rearSailSprite.setFrameSequence(sailFrameSequence);
				SpriteLoader.applyTransform(rearSailSprite,0,false);
				rearSailSprite.setPosition( screenX , screenY );
				rearSailSprite.paint( graphics );	
			break;
		}
	}
  		
}

}
