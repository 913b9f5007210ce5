/*
 * Simulates and draws one computer-controlled ship that follows a graph of route nodes in
 * level.routes, where each row holds a node's x and y followed by successor node indices or -1.
 * place positions the ship. update runs once per tick to steer toward the current node, pick a
 * speed from level.speedTable and the tile under the ship, move it and advance its wake. paint
 * then draws the wake, hull and sails relative to the level camera. The sprite loaders and wake
 * images are static, loaded by the first constructor call and shared by every instance, and a ship
 * that reaches a node with no successor adds one to GameState.finishedShips and is no longer
 * drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EnemyShip {
    /**
     * The static loaders and wake images are filled only by the first constructor call, guarded by
     * initialized, and then reused by every later ship.
     */
    private static SpriteLoader hullLoader;
    public static SpriteLoader frontLoader;
	public static SpriteLoader rearLoader;
    private static boolean initialized;
    private Sprite bodySprite;
    public Sprite frontSprite;
	public Sprite rearSprite;
    /**
     * Top-left world position of the 36x36 sprite; centerX and centerY are this plus 18 and are
     * refreshed only at the end of update.
     */
    public int posX;
    public int posY;
    public int action;
    /**
     * One-element frame sequence used for the front sail in update and for the rear sail in paint,
     * so its value is overwritten between those calls.
     */
    public int[] frameSeq = new int[1];
    /**
     * World coordinates of the route node being steered to; they change only when the current
     * target is reached, so a new ship keeps 0 until then.
     */
    private int targetX;
    private int targetY;
    /**
     * Screen position computed at the end of update from the camera at that moment; paint uses it
     * for the sails and mast.
     */
    private int screenX;
    private int screenY;
    public int centerX;
    public int centerY;
    /**
     * Reloaded from level.speedTable on every update; tile effects change it for the rest of that
     * tick only.
     */
    public int targetSpeed;
    private int speed = 0;
    private int nodeIndex;
    /**
     * Column of level.speedTable chosen in update, 0 to 4; paint subtracts it from moveDir to turn
     * the sails.
     */
    private int sailAngle;
    /**
     * moveDir relative to level.heading, 0 to 7; a value of 0 furls the sails.
     */
    private int direction;
    /**
     * Eight-way heading as applied in update's movement switch: 0 is +x, 2 is -y, 4 is -x, 6 is
     * +y, and the odd values are the diagonals between them.
     */
    private int moveDir;
    /**
     * Limits which successor columns of a route row may be chosen; place caps it at 2.
     */
    private int tier;
    private int[] frameBuf = new int[1];
    private int tickCount;
    public boolean ready;
    private boolean sailsFurled;
    private static Image trailImage0;
    private static Image trailImage1;
    private static Image trailImage2;
    private static Image trailImage3;
    /**
     * Three wake slots, each counting down from 2 to 0 before it is moved to the ship's position;
     * the constructor staggers them at 0, 1 and 2 so that one slot is refreshed per tick.
     */
    private int[] trailPhases = new int[3];
    private int[] trailX = new int[3];
    private int[] trailY = new int[3];
	private GameState.Level level;
	private boolean stillRacing;

    public EnemyShip(GameState.Level level) throws Exception {
        this.trailPhases[1] = 1;
        this.trailPhases[2] = 2;
		this.level = level;
        if (!initialized) {
            hullLoader = new SpriteLoader("nao_cont");
            frontLoader = new SpriteLoader("frontEnemySail");
            rearLoader = new SpriteLoader("rearEnemySail");
            trailImage0 = BoatPlayer.getWakeFresh();
            trailImage1 = BoatPlayer.getWakeFading();
            trailImage2 = BoatPlayer.getWakeOld();
            trailImage3 = BoatPlayer.getWakeFaint();
            initialized = true;
        }
        // Each ship gets its own sprites from the shared loaders, with 36x36 frames; the 18 used
        // for centers throughout is half of that size.
        this.bodySprite = SpriteLoader.createSprite(hullLoader, 36, 36);
        this.frontSprite = SpriteLoader.createSprite(frontLoader, 36, 36);
		this.rearSprite = SpriteLoader.createSprite(rearLoader, 36, 36);
        this.ready = true;
		// stillRacing starts true and turns false at the finish. The ship is drawn only
		// while it stays true.
		stillRacing = true;
        // Runs before place, so the trail is seeded from posX and posY while both are still 0.
        this.initTrail();
    }


    public final void place(int px, int py, int newTier, int node) {
		// Only an upper bound is applied: any tier above 2 becomes 2.
		this.tier = newTier <= 2 ? newTier : 2;
        this.bodySprite.setFrameSequence(new int[]{0});
        this.posX = px;
        this.posY = py;
        this.nodeIndex = node;
		
		// Steering reads centerX and centerY, which place does not update, so it uses the center
		// from the last update (0,0 for a new ship) rather than px and py.
		if (this.centerY < this.targetY) {
			if (this.centerX < this.targetX - this.speed) {
				moveDir = 7;
			} else if (this.centerX > this.targetX + this.speed) {
				moveDir = 5;
			} else {
				moveDir = 6;
			}
		} else if (this.centerY > this.targetY + this.speed) {
			if (this.centerX < this.targetX - this.speed) {
				moveDir = 1;
			} else if (this.centerX > this.targetX + this.speed) {
				moveDir = 3;
			} else {
				moveDir = 2;
			}
		} else if (this.centerX < this.targetX - this.speed) {
			moveDir = 0;
		} else if (this.centerX > this.targetX + this.speed) {
			moveDir = 4;
		} else {
			// target reached: pick the next route node, or count this ship as finished once
			int nextNode = RandomUtil.randomRange(2, 3 + this.tier);
			// A -1 entry marks a missing successor and counts as finishing; stillRacing keeps the
			// counter from rising again on later ticks.
			if (this.level.routes[this.nodeIndex][nextNode] != -1) {
				this.nodeIndex = this.level.routes[this.nodeIndex][nextNode];
				this.targetX = this.level.routes[this.nodeIndex][0];
				this.targetY = this.level.routes[this.nodeIndex][1];
			} else if (this.stillRacing) {
				GameState.finishedShips++;
				this.stillRacing = false;
			}
		} 
    }

    private void initTrail() {
        for (int i = 0; i < this.trailPhases.length; i++) {
            // Every slot starts at the same point, the ship's position minus the camera.
            this.trailX[i] = this.posX - this.level.cameraX;
            this.trailY[i] = this.posY - this.level.cameraY;
        }
    }

    private void advanceTrail() {
        for (int i = 0; i < this.trailPhases.length; i++) {
            this.trailPhases[i]--;
            // A slot that passes 0 is recycled with phase 2 at the current world position, so each
            // mark lasts three ticks.
            if (this.trailPhases[i] < 0) {
                this.trailPhases[i] = this.trailPhases.length - 1;
                this.trailX[i] = this.posX;
                this.trailY[i] = this.posY;
            }
        }
    }

    private void drawTrail(Graphics g) {
        // Only the first two of the three slots are drawn. A fresh mark has phase 2 and shows
        // trailImage1, then trailImage2, then trailImage3 as its phase counts down; positions are
        // stored in world coordinates and the camera is subtracted here.
        for (int i = 0; i < this.trailPhases.length - 1; i++) {
            switch (this.trailPhases[i]) {
                case 0:
                    // The +18 offsets center the image on the 36x36 sprite.
                    g.drawImage(trailImage3, this.trailX[i] + 18 - this.level.cameraX, this.trailY[i] + 18 - this.level.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 1:
                    g.drawImage(trailImage2, this.trailX[i] + 18 - this.level.cameraX, this.trailY[i] + 18 - this.level.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 2:
                    g.drawImage(trailImage1, this.trailX[i] + 18 - this.level.cameraX, this.trailY[i] + 18 - this.level.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 3:
                    g.drawImage(trailImage0, this.trailX[i] + 18 - this.level.cameraX, this.trailY[i] + 18 - this.level.cameraY, Graphics.HCENTER | Graphics.VCENTER);
                    break;
            }
        }
    }

    public final void update() {
        // The tile is read at the center left by the previous update, before this tick's move.
        int tileType = this.level.map.tileAt(this.centerX, this.centerY);
        this.action = 0;
        // Vertically the ship counts as level while centerY lies between targetY and targetY +
        // speed; horizontally it counts as level within speed on either side of targetX. Example:
        // centerX 100, targetX 104 and speed 3 give 100 < 101, so moveDir becomes 0.
        if (this.centerY < this.targetY) {
            if (this.centerX < this.targetX - this.speed) {
                moveDir = 7;
            } else if (this.centerX > this.targetX + this.speed) {
                moveDir = 5;
            } else {
                moveDir = 6;
            }
        } else if (this.centerY > this.targetY + this.speed) {
            if (this.centerX < this.targetX - this.speed) {
                moveDir = 1;
            } else if (this.centerX > this.targetX + this.speed) {
                moveDir = 3;
            } else {
                moveDir = 2;
            }
        } else if (this.centerX < this.targetX - this.speed) {
            moveDir = 0;
        } else if (this.centerX > this.targetX + this.speed) {
            moveDir = 4;
        } else {
            int nextNode = 0;
            // Tier 0 passes 2 and 4, tier 1 passes 2 and 5, and tier 2 passes 3 and 5 to
            // randomRange.
            switch (this.tier) {
                case 0:
                    nextNode = RandomUtil.randomRange(2, 4);
                    break;
                case 1:
                    nextNode = RandomUtil.randomRange(2, 5);
                    break;
                case 2:
                    nextNode = RandomUtil.randomRange(3, 5);
                    break;
            }
            // moveDir is not reassigned in this branch, so on the tick a node is reached the ship
            // keeps moving in its previous direction.
            if (this.level.routes[this.nodeIndex][nextNode] != -1) {
                this.nodeIndex = this.level.routes[this.nodeIndex][nextNode];
                this.targetX = this.level.routes[this.nodeIndex][0];
                this.targetY = this.level.routes[this.nodeIndex][1];
            } else if (this.stillRacing) {
                GameState.finishedShips++;
                this.stillRacing = false;
            }
        }
        this.sailAngle = 2;
        // movement direction relative to the level heading, wrapped to 0..7
        direction = this.moveDir - (this.level.heading - 4);
        // Example: moveDir 1 with heading 7 gives 1 - 3 = -2, which wraps to 6; one wrap is enough
        // while both moveDir and heading stay in 0 to 7.
        if (direction < 0) {
            direction += 8;
        } else if (direction > 7) {
            direction -= 8;
        }
        // Row "direction" of level.speedTable holds five speeds. The loop keeps the last index whose
        // value is at least the running best, so on ties the higher index wins. Both the speed and
        // its index (sailAngle) are taken from that entry.
        this.targetSpeed = this.level.speedTable[direction][2];
        // Example: for a row of 3, 5, 4, 5, 2 the start is 4, index 1 raises it to 5, and index 3
        // ties and wins, giving targetSpeed 5 and sailAngle 3.
        for (int i = 0; i < 5; i++) {
            if (this.level.speedTable[direction][i] >= this.targetSpeed) {
                this.sailAngle = i;
                this.targetSpeed = this.level.speedTable[direction][i];
            }
        }
        // Furled sails later pin speed at 2 and make paint draw a mast in place of sails.
        this.sailsFurled = (direction == 0);
        // A ship that is not ready has its speed zeroed here, but the tile rules and furled sails
        // below can still give it speed this tick.
        if (!this.ready) {
            this.speed = 0;
        } else {
            this.tickCount++;
            // Speed changes by one step only after more than 18 / paceDivisor ticks. A paceDivisor
            // of 0 would throw an ArithmeticException, and a paceDivisor above 18 lets the speed
            // change on every tick.
            if (this.tickCount > 18 / this.level.paceDivisor) {
                // Example: paceDivisor 3 gives a limit of 6, so the speed moves one step toward
                // targetSpeed on every 7th tick.
                this.tickCount = 0;
                if (this.speed < this.targetSpeed) {
                    this.speed++;
                } else if (this.speed > this.targetSpeed) {
                    this.speed--;
                }
            }
        }
        switch (this.action) {
            case 1:
                if (this.speed > 2) {
                    this.speed /= 2;
                }
                break;
            case 2:
                this.targetSpeed += 2;
                break;
            case 3:
                moveDir++;
                break;
            case 4:
                moveDir++;
                this.speed++;
                break;
        }
        // Tile effects run after the ramp, so their changes to targetSpeed last only for this
        // tick; the next update reloads it from the table before ramping.
        switch (tileType) {
            case 1:
            case 2:
                // Tiles 1 and 2 raise the target by 1, or by 2 while level.storm is active, and
                // pull speed up by at most that amount at once.
                this.targetSpeed++;
                if (this.speed < this.targetSpeed) {
                    this.speed++;
                }
                if (this.level.storm.active) {
                    this.targetSpeed++;
                    if (this.speed < this.targetSpeed) {
                        this.speed++;
                    }
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
                // This result replaces whatever the ramp produced, whatever the current target.
                if (this.level.isClear(this.centerX, this.centerY)) {
                    this.speed = 0;
                    break;
                } else {
                    this.speed = 2;
                    break;
                }
            case 12:
            case 14:
            case 19:
                // Example: target 6 and speed 5 give a target of 3 and a speed of 4, so the ship
                // slows one step per tick. Tile values not listed leave speed as it is.
                this.targetSpeed /= 2;
                if (this.speed > this.targetSpeed) {
                    this.speed--;
                    break;
                }
                break;
        }
        // Checked last, so a furled ship moves at 2 regardless of tile or readiness.
        if (this.sailsFurled) {
            this.speed = 2;
        }
        // Straight moves add the full speed on one axis and diagonals add speed / 2 on both. Hull
        // frames are 0 horizontal, 1 up-diagonal, 2 up, 3 down-diagonal and 4 down; the hull gets
        // true in applyTransform for directions 3 to 6, the front sail for 3 to 5.
        switch (moveDir) {
            case 0:
                this.posX += this.speed;
                this.frameBuf[0] = 0;
                this.bodySprite.setFrameSequence(this.frameBuf);
                SpriteLoader.applyTransform(this.bodySprite, 0, false);
				this.frameSeq[0] = 0;
				this.frontSprite.setFrameSequence(this.frameSeq);
				SpriteLoader.applyTransform(this.frontSprite, 0, false);
                break;
            case 1:
                // Speed 1 would give 1 / 2 = 0 on a diagonal, so it is raised to 2 to move one
                // pixel on each axis, and the raised value is kept for the next tick.
                if (this.speed == 1) {
                    this.speed = 2;
                }
                this.posX += this.speed / 2;
                this.posY -= this.speed / 2;
                this.frameBuf[0] = 1;
                this.bodySprite.setFrameSequence(this.frameBuf);
                SpriteLoader.applyTransform(this.bodySprite, 0, false);
				this.frameSeq[0] = 1;
				this.frontSprite.setFrameSequence(this.frameSeq);
				SpriteLoader.applyTransform(this.frontSprite, 0, false);
                break;
            case 2:
                this.posY -= this.speed;
                this.frameBuf[0] = 2;
                this.bodySprite.setFrameSequence(this.frameBuf);
                SpriteLoader.applyTransform(this.bodySprite, 0, false);
				this.frameSeq[0] = 2;
				this.frontSprite.setFrameSequence(this.frameSeq);
				SpriteLoader.applyTransform(this.frontSprite, 0, false);
                break;
            case 3:
                if (this.speed == 1) {
                    this.speed = 2;
                }
                this.posX -= this.speed / 2;
                this.posY -= this.speed / 2;
                this.frameBuf[0] = 1;
                this.bodySprite.setFrameSequence(this.frameBuf);
                SpriteLoader.applyTransform(this.bodySprite, 0, true);
				this.frameSeq[0] = 1;
				this.frontSprite.setFrameSequence(this.frameSeq);
				SpriteLoader.applyTransform(this.frontSprite, 0, true);
                break;
            case 4:
                this.posX -= this.speed;
                this.frameBuf[0] = 0;
                this.bodySprite.setFrameSequence(this.frameBuf);
                SpriteLoader.applyTransform(this.bodySprite, 0, true);
				this.frameSeq[0] = 0;
				this.frontSprite.setFrameSequence(this.frameSeq);
				SpriteLoader.applyTransform(this.frontSprite, 0, true);
                break;
            case 5:
                if (this.speed == 1) {
                    this.speed = 2;
                }
                this.posX -= this.speed / 2;
                this.posY += this.speed / 2;
                this.frameBuf[0] = 3;
                this.bodySprite.setFrameSequence(this.frameBuf);
                SpriteLoader.applyTransform(this.bodySprite, 0, true);
				this.frameSeq[0] = 3;
				this.frontSprite.setFrameSequence(this.frameSeq);
				SpriteLoader.applyTransform(this.frontSprite, 0, true);
                break;
            case 6:
                this.posY += this.speed;
                this.frameBuf[0] = 4;
                this.bodySprite.setFrameSequence(this.frameBuf);
                SpriteLoader.applyTransform(this.bodySprite, 0, true);
				this.frameSeq[0] = 4;
				this.frontSprite.setFrameSequence(this.frameSeq);
				SpriteLoader.applyTransform(this.frontSprite, 0, false);
                break;
            case 7:
                if (this.speed == 1) {
                    this.speed = 2;
                }
                this.posX += this.speed / 2;
                this.posY += this.speed / 2;
                this.frameBuf[0] = 3;
                this.bodySprite.setFrameSequence(this.frameBuf);
                SpriteLoader.applyTransform(this.bodySprite, 0, false);
				this.frameSeq[0] = 3;
				this.frontSprite.setFrameSequence(this.frameSeq);
				SpriteLoader.applyTransform(this.frontSprite, 0, false);
                break;
        }
        // Screen and center positions are refreshed after the move; the next update's steering and
        // tile lookup and the next paint's sails all read these values.
        this.screenX = this.posX - this.level.cameraX;
        this.screenY = this.posY - this.level.cameraY;
        this.centerX = this.posX + 18;
        this.centerY = this.posY + 18;
        // The trail advances after the move, so a recycled mark records the new position.
        this.advanceTrail();
    }

    public final void paint(Graphics g) {
        // The hull position uses the current camera even when nothing is drawn, while the sails
        // use screenX and screenY from the last update.
        this.bodySprite.setPosition(this.posX - this.level.cameraX, this.posY - this.level.cameraY);
        
		// Nothing is drawn once this ship has finished (stillRacing is false), or
		// when the top-left corner is not a clear tile; the sprites still move in update.
		if (this.stillRacing && this.level.isClear(this.posX, this.posY)) {
			this.drawTrail(g);
			this.bodySprite.paint(g);
			this.bodySprite.nextFrame();
			// The facing used for the sails is the move direction shifted back by sailAngle plus
			// 2, wrapped into 0..7. For example, moveDir 1 with sailAngle 4 gives -5, which
			// becomes 3.
			int dirAdjusted = this.moveDir - this.sailAngle - 2;
			if (dirAdjusted < 0) {
				dirAdjusted += 8;
			} else if (dirAdjusted > 7) {
				dirAdjusted -= 8;
			}
			
			// With the sails furled, the method returns after drawing the mast and the
			// direction line, so no sails are painted in that frame.
			if (this.sailsFurled) {
				// The mast is a 2x13 bar ending 2 pixels above the sprite center. The direction
				// line is 13 pixels long when straight and 5 per axis when diagonal, using the
				// same eight-way code as moveDir.
				int cx = this.screenX + 18;
				int cy = (this.screenY + 18) - 2;
				g.setColor(150, 0, 200);
				g.fillRect(cx - 1, cy - 15, 2, 13);
				g.setColor(216, 38, 75);
				switch (dirAdjusted) {
					case 0:
						g.drawLine(cx, cy, cx + 13, cy);
						return;
					case 1:
						g.drawLine(cx, cy, cx + 5, cy - 5);
						return;
					case 2:
						g.drawLine(cx, cy, cx, cy - 13);
						return;
					case 3:
						g.drawLine(cx, cy, cx - 5, cy - 5);
						return;
					case 4:
						g.drawLine(cx, cy, cx - 13, cy);
						return;
					case 5:
						g.drawLine(cx, cy, cx - 5, cy + 5);
						return;
					case 6:
						g.drawLine(cx, cy, cx, cy + 13);
						return;
					case 7:
						g.drawLine(cx, cy, cx + 5, cy + 5);
						return;
					default:
						return;
				}
			} 
			
			// draw order of the two sails depends on the facing
			switch (dirAdjusted) {
				// For 1, 2 and 3 the rear sail is painted first and the front sail over it, then
				// the method returns; for 0 and 4 to 7 the front sail is painted first and the
				// rear sail is painted after the switch, on top of it.
				case 0:
					this.frontSprite.setPosition(this.screenX, this.screenY);
					this.frontSprite.paint(g);
					this.frameSeq[0] = 0;
					this.rearSprite.setFrameSequence(this.frameSeq);
					SpriteLoader.applyTransform(this.rearSprite, 0, false);
					break;
				case 1:
					// The rear sail's frame and mirror flag are chosen here from dirAdjusted,
					// while the front sail keeps the frame update chose from moveDir.
					this.frameSeq[0] = 1;
					this.rearSprite.setFrameSequence(this.frameSeq);
					SpriteLoader.applyTransform(this.rearSprite, 0, false);
					this.rearSprite.setPosition(this.screenX, this.screenY);
					this.rearSprite.paint(g);
					this.frontSprite.setPosition(this.screenX, this.screenY);
					this.frontSprite.paint(g);
					return;
				case 2:
					this.frameSeq[0] = 4;
					this.rearSprite.setFrameSequence(this.frameSeq);
					SpriteLoader.applyTransform(this.rearSprite, 0, false);
					this.rearSprite.setPosition(this.screenX, this.screenY);
					this.rearSprite.paint(g);
					this.frontSprite.setPosition(this.screenX, this.screenY);
					this.frontSprite.paint(g);
					return;
				case 3:
					this.frameSeq[0] = 1;
					this.rearSprite.setFrameSequence(this.frameSeq);
					SpriteLoader.applyTransform(this.rearSprite, 0, true);
					this.rearSprite.setPosition(this.screenX, this.screenY);
					this.rearSprite.paint(g);
					this.frontSprite.setPosition(this.screenX, this.screenY);
					this.frontSprite.paint(g);
					return;
				case 4:
					this.frontSprite.setPosition(this.screenX, this.screenY);
					this.frontSprite.paint(g);
					this.frameSeq[0] = 0;
					this.rearSprite.setFrameSequence(this.frameSeq);
					SpriteLoader.applyTransform(this.rearSprite, 0, true);
					break;
				case 5:
					this.frontSprite.setPosition(this.screenX, this.screenY);
					this.frontSprite.paint(g);
					this.frameSeq[0] = 3;
					this.rearSprite.setFrameSequence(this.frameSeq);
					SpriteLoader.applyTransform(this.rearSprite, 0, true);
					break;
				case 6:
					this.frontSprite.setPosition(this.screenX, this.screenY);
					this.frontSprite.paint(g);
					this.frameSeq[0] = 2;
					this.rearSprite.setFrameSequence(this.frameSeq);
					SpriteLoader.applyTransform(this.rearSprite, 0, false);
					break;
				case 7:
					this.frontSprite.setPosition(this.screenX, this.screenY);
					this.frontSprite.paint(g);
					this.frameSeq[0] = 3;
					this.rearSprite.setFrameSequence(this.frameSeq);
					SpriteLoader.applyTransform(this.rearSprite, 0, false);
					break;
				default:
					return;
			}
			// Reached only from cases 0 and 4 to 7, each of which has already set the rear sail's
			// frame.
			this.rearSprite.setPosition(this.screenX, this.screenY);
			this.rearSprite.paint(g);
        }
    }
}
