/*
 * Runs one stage of a vertical shooter on a full-screen game canvas. The constructor loads images,
 * builds the player and the stage's boss sprites, starts music and then a loop thread. run() then
 * drives every frame in turn: input, movement, drawing, enemy volleys, spawns and pacing. Much of
 * the frame state sits in public static fields, such as the player position, health, the sprite
 * vector and the gameOver, victory, glowActive, blinking and speedBoost flags, so code outside the
 * class can reach it between frames. Volleys are chosen through setAction and fired a few frames
 * apart by the loop, while a wave timer spawns fighters by stage and phase. Pausing stops the loop
 * and a resume starts a fresh thread; static state is cleared only when a loop ends on game over,
 * victory or an exit from the pause menu.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so that this object is the body of every loop thread, both those from
 * startThread and the one started by the exit path in keyPressed.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    /**
     * Reload value for spawnTimer, which fires when it reads 0 before decrementing, so 6 gives one
     * player missile every 7 frames. The constructor sets it back to 6, and so does the loop when
     * a speed boost runs out.
     */
    public static int spawnInterval = 6;
    private Graphics graphics;
    private boolean running;
    private TileMap tileMap;
    /**
     * Vertical offset into the tile map. The map layer is placed at -scrollY, so lowering this
     * value moves the map down the screen.
     */
    private int scrollY;
    /**
     * Direction taken from the held keys: 0 to 7, or -1 when no key is held. It is a field, so its
     * value carries over from one frame to the next.
     */
    private int keyAction;
    /**
     * Value that scrollY starts at and jumps back to when it can no longer drop by 7.
     */
    private int scrollLimit;
    /**
     * Initialized from the static spawnInterval before the constructor body resets that field to
     * 6, so the first countdown uses whatever value the static held at that moment.
     */
    private int spawnTimer = spawnInterval;
    /**
     * Static so that other classes can read the player sprite and its position, which the loop
     * writes every frame.
     */
    public static AnimatedSprite player;
    public static int playerX;
    public static int playerY;
    private final int canvasWidth;
    private final int canvasHeight;
    private Thread thread;
    private LayerManager layers;
    /**
     * Entity objects updated and painted each frame. An entry whose state is 2 is removed instead
     * of updated.
     */
    public static Vector sprites;
    private static Image glowImage;
    private static Image hudFrame;
    private static Image healthBarFrame;
    public static Image bulletImage;
    public static Image smallFighterImage;
    public static Image mediumFighterImage;
    public static Image largeFighterImage;
    public static Image sparkImage;
    public static Image explosionImage;
    /**
     * Player missiles, updated and painted before the sprites each frame. An entry whose state is
     * 2 is removed.
     */
    private static Vector missiles;
    private static Image shieldSource;
    public static Image shieldImage;
    private static Image shieldAlphaSource;
    /**
     * Stage-specific images loaded by the constructor's stageType switch: two for types 0 and 1,
     * one for types 2 and 3.
     */
    public static Image[] frames;
    public static Image flameImage;
    public static Image ringImage;
    public static Image beamImage;
    public static Image burstImage;
    private static Image dimTile;
    private static Image alphaMaskSource;
    private static Image fontImage;
    /**
     * Wave ticks left before wavePhase may advance. It starts at 15, and the loop reloads it with
     * 8, or with 12 for stage type 3.
     */
    private int waveDelay = 15;
    /**
     * Index into the stage's spawn script. Once it reaches the stage's last phase, each expiry of
     * waveDelay switches enemies to active instead of advancing.
     */
    private int wavePhase = 0;
    /**
     * While set, boostTimer counts down once per frame; when the count ends, spawnInterval goes
     * back to 6.
     */
    public static boolean speedBoost = false;
    /**
     * Checked before it is decremented, so a value of 200 keeps a boost for 201 frames.
     */
    public static short boostTimer = 200;
    /**
     * Static, so its count is shared across GameScreen instances and is not reset by the
     * constructor. A wave tick comes every 21 frames.
     */
    private static int waveTimer = 20;
    /**
     * Values 0 to 3 choose the boss sprites, the frames images and the wave script. Any other
     * value loads no frames and spawns no waves.
     */
    public int stageType;
    /**
     * Volley pattern chosen by setAction: 0 to 7.
     */
    private int attackType = 0;
    /**
     * True while a volley sequence is running. The wave scripts call setAction only when this is
     * false, so a running sequence is never restarted.
     */
    public static boolean attacking = false;
    /**
     * Countdown to the next volley, reloaded from attackDelayReset. A byte is enough, since
     * setAction uses at most 15.
     */
    private byte attackDelay = 12;
    private byte attackDelayReset = 12;
    /**
     * Volleys fired in the current sequence. It returns to 0 when the sequence ends.
     */
    private byte shotCount = 0;
    /**
     * The loop sets gameOver when health drops to 0 or below. Both flags end the loop after the
     * current frame and are cleared in the cleanup at the end of run().
     */
    public static boolean gameOver = false;
    public static boolean victory = false;
    /**
     * While set, the glow image is drawn at the player and glowTimer counts down.
     */
    public static boolean glowActive = false;
    /**
     * While set, the player sprite is toggled every 4 frames until blinkCount reaches 5.
     */
    public static boolean blinking = false;
    private boolean blinkVisible = true;
    private byte blinkTimer = 3;
    private byte blinkCount = 0;
    /**
     * Counts from 100 down to -100 before the glow ends, which gives 201 frames and stays inside
     * the byte range.
     */
    private byte glowTimer = 100;
    /**
     * Drawn as 17 px of bar per point. It is reset to 6 in the cleanup, not in the constructor.
     */
    public static byte health = 6;
    /**
     * Makes run() clear the stage state when it ends, even though neither gameOver nor victory is
     * set.
     */
    private boolean exitRequested = false;
    /**
     * Number of 30 px dim tiles needed across and down. The extra tile covers a partial tile at
     * the edge.
     */
    private int tilesX;
    private int tilesY;
    /**
     * Highlighted pause menu row. keyPressed keeps it at 0 or 1.
     */
    private byte menuIndex = 0;
    /**
     * Flips on every press of -6 or -21. Also cleared when the first menu row is chosen.
     */
    private boolean paused = false;

    /**
     * Builds a stage for the given tile map and stage type and starts its loop before returning,
     * so the canvas is live at once.
     */
    public GameScreen(TileMap tileMap, int stageType) {
        // With false, key events still reach keyPressed while the loop polls getKeyStates.
        super(false);
        this.tileMap = tileMap;
        // These flags are static and may still be set from a previous stage, so they are cleared
        // before the new loop can read them.
        victory = false;
        gameOver = false;
        attacking = false;
        this.stageType = stageType;
        AnimatedSprite.loadImage();
        player = new AnimatedSprite();
        layers = new LayerManager();
        // The player is appended before the map layer. LayerManager paints lower indices on top,
        // so the ship is drawn over the map.
        layers.append(player);
        layers.append(tileMap.layer);
        // For example, a width of 240 gives 240 / 30 + 1 = 9 tiles, which cover 270 px.
        tilesX = GameState.screenWidth / 30 + 1;
        tilesY = GameState.screenHeight / 30 + 1;
        // Full screen mode is set before getWidth and getHeight are read, so the canvas size
        // includes the full screen.
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        // For example, with canvasHeight 320: when the width is a multiple of 30 the limit is (130
        // - 11) * 30 = 3570, otherwise it is (130 - 10) * 30 = 3600.
        if (GameState.screenWidth % 30 == 0) {
            scrollLimit = (130 - (canvasHeight / 30 + 1)) * 30;
        } else {
            scrollLimit = (130 - canvasHeight / 30) * 30;
        }
        scrollY = scrollLimit;
        graphics = getGraphics();
        // For example, a 240 by 320 canvas starts the ship at x 96 and y (106 << 1) = 212.
        playerX = canvasWidth / 2 - 24;
        playerY = (canvasHeight / 3) << 1;
        spawnInterval = 6;
        sprites = new Vector();
        missiles = new Vector();
        // One missile exists from the first frame; spawnTimer adds more later.
        missiles.addElement(new PlayerMissile());
        // An exception from any image load is swallowed and skips the rest of this block,
        // including loadImages and the boss setup.
        try {
            bulletImage = Image.createImage("/assets/effect/1.png");
            smallFighterImage = Image.createImage("/assets/img/3.png");
            mediumFighterImage = Image.createImage("/assets/img/8.png");
            largeFighterImage = Image.createImage("/assets/img/11.png");
            explosionImage = Image.createImage("/assets/effect/5.png");
            sparkImage = Image.createImage("/assets/effect/4.png");
            shieldSource = Image.createImage("/assets/img/7.png");
            shieldAlphaSource = Image.createImage("/assets/img/7_alpha.png");
            flameImage = Image.createImage("/assets/effect/2.png");
            ringImage = Image.createImage("/assets/effect/3.png");
            burstImage = Image.createImage("/assets/effect/6.png");
            fontImage = Image.createImage("/assets/font/4.f");
            alphaMaskSource = Image.createImage("/assets/alpha/1.png");
            hudFrame = Image.createImage("/assets/img/13.png");
            healthBarFrame = Image.createImage("/assets/img/14.png");
            beamImage = Image.createImage("/assets/effect/7.png");
            // Must follow the loads of the shield, shield alpha and alpha mask images, which it
            // reads and then drops.
            loadImages();
            switch (stageType) {
                case 0:
                    frames = new Image[2];
                    frames[0] = Image.createImage("/assets/img/9.png");
                    frames[1] = Image.createImage("/assets/img/10.png");
                    sprites.addElement(new TwoPhaseBoss());
                    break;
                case 1:
                    frames = new Image[2];
                    frames[0] = Image.createImage("/assets/img/4.png");
                    frames[1] = Image.createImage("/assets/img/5.png");
                    sprites.addElement(new BossEnemy());
                    break;
                case 2:
                    frames = new Image[1];
                    frames[0] = Image.createImage("/assets/img/2.png");
                    sprites.addElement(new TankBoss());
                    break;
                case 3:
                    frames = new Image[1];
                    frames[0] = Image.createImage("/assets/img/6.png");
                    // Stage type 3 is the only one that starts with two sprites.
                    sprites.addElement(new ShieldBoss());
                    sprites.addElement(new Wanderer());
                    break;
            }
        } catch (Exception exception) {
        }
        if (GameState.soundOn) {
            GameState.musicPlayer.play("/assets/audio/bg.amr", "audio/amr");
        }
        // Started last, so the first frame sees every image, vector and position set above.
        startThread();
    }

    /**
     * running is set before the thread starts, so the loop condition holds on its first test. The
     * new thread replaces the stored one, so any older loop fails the identity check on its next
     * test and stops.
     */
    private void startThread() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Each iteration is one frame: input, movement, scroll, blink and end checks, drawing, attack
     * volleys, spawns, then pacing. The loop ends when running is cleared, when a resume has
     * started a newer loop thread, or when any exception escapes. Stage state is cleared
     * afterwards only on game over, victory or exit, so a pause keeps it.
     */
    public final void run() {
        try {
            // The identity check keeps only the most recently started thread looping.
            while (running && thread == Thread.currentThread()) {
                long startTime = System.currentTimeMillis();
                int keyStates;
                // Diagonal pairs are tested first so they win over single directions. Resulting
                // actions: 0 up, 1 down, 2 right, 3 left, 4 up-right, 5 up-left, 6 down-right, 7
                // down-left, and -1 when no key is held.
                if ((keyStates = getKeyStates()) == 0) {
                    keyAction = -1;
                } else if ((keyStates & UP_PRESSED) != 0 && (keyStates & LEFT_PRESSED) != 0) {
                    keyAction = 5;
                } else if ((keyStates & UP_PRESSED) != 0 && (keyStates & RIGHT_PRESSED) != 0) {
                    keyAction = 4;
                } else if ((keyStates & DOWN_PRESSED) != 0 && (keyStates & LEFT_PRESSED) != 0) {
                    keyAction = 7;
                } else if ((keyStates & DOWN_PRESSED) != 0 && (keyStates & RIGHT_PRESSED) != 0) {
                    keyAction = 6;
                } else if ((keyStates & UP_PRESSED) != 0) {
                    keyAction = 0;
                } else if ((keyStates & DOWN_PRESSED) != 0) {
                    keyAction = 1;
                } else if ((keyStates & LEFT_PRESSED) != 0) {
                    keyAction = 3;
                } else if ((keyStates & RIGHT_PRESSED) != 0) {
                    keyAction = 2;
                }
                // Each step moves 10 px, but only when the edge check allows it. For example, with
                // playerY at 15, up moves the ship to 5, and from 5 it stays put. Diagonals need
                // both axes free, so up-right at the top edge does not move sideways either.
                switch (keyAction) {
                    case 0:
                        if (playerY > 10) {
                            playerY -= 10;
                        }
                        break;
                    case 1:
                        if (playerY < canvasHeight - 10) {
                            playerY += 10;
                        }
                        break;
                    case 2:
                        if (playerX < canvasWidth - 10) {
                            playerX += 10;
                        }
                        break;
                    case 3:
                        if (playerX > 10) {
                            playerX -= 10;
                        }
                        break;
                    case 4:
                        if (playerY > 10 && playerX < canvasWidth - 10) {
                            playerX += 10;
                            playerY -= 10;
                        }
                        break;
                    case 5:
                        if (playerY > 10 && playerX > 10) {
                            playerX -= 10;
                            playerY -= 10;
                        }
                        break;
                    case 6:
                        if (playerY < canvasHeight - 10 && playerX < canvasWidth - 10) {
                            playerX += 10;
                            playerY += 10;
                        }
                        break;
                    case 7:
                        if (playerY < canvasHeight - 10 && playerX > 10) {
                            playerX -= 10;
                            playerY += 10;
                        }
                        break;
                }
                player.setPosition(playerX, playerY);
                // For example, from 10 the offset drops to 3; from 3, 3 - 7 is not above 0, so it
                // jumps back to scrollLimit and the map loops.
                if (scrollY > 0 && scrollY - 7 > 0) {
                    scrollY -= 7;
                } else {
                    scrollY = scrollLimit;
                }
                player.advanceFrame();
                // This only sets the flag; the end handling below acts on it in the same frame.
                if (health <= 0) {
                    gameOver = true;
                }
                // blinkTimer fires when it reads 0, so the sprite toggles every 4 frames. Five
                // toggles are followed by a sixth firing that shows the ship and ends the blink.
                if (blinking && blinkTimer-- == 0) {
                    blinkTimer = 3;
                    if (blinkCount < 5) {
                        blinkCount++;
                        blinkVisible = !blinkVisible;
                        player.setVisible(blinkVisible);
                    } else {
                        player.setVisible(true);
                        blinkCount = 0;
                        blinking = false;
                    }
                }
                // The rest of this frame still runs and draws. Clearing running ends the loop at
                // its next test.
                if (gameOver || victory) {
                    if (gameOver) {
                        if (GameState.soundOn) {
                            GameState.musicPlayer.release();
                            GameState.effectPlayer.play("/assets/audio/1.amr", "audio/amr");
                        }
                        running = false;
                        GameState.timer.schedule(new FlagResetTask(), 4000L);
                    }
                    if (victory) {
                        if (GameState.soundOn) {
                            GameState.musicPlayer.release();
                            GameState.effectPlayer.play("/assets/audio/5.amr", "audio/amr");
                            GameState.effectPlayer.play("/assets/audio/4.amr", "audio/amr");
                        }
                        running = false;
                        // Winning the highest unlocked mission unlocks the next one and saves it.
                        if (stageType == GameState.save.unlockedMissions) {
                            GameState.save.unlockedMissions++;
                            saveProgress();
                        }
                        GameState.timer.schedule(new FlagResetTask(), 4000L);
                    }
                }
                // The screen is cleared each frame before the layers are painted, since the map
                // may not fill it.
                graphics.setColor(0);
                graphics.fillRect(0, 0, canvasWidth, canvasHeight);
                tileMap.layer.setPosition(0, -scrollY);
                layers.paint(graphics, 0, 0);
                // Removing an element shifts the later ones down. The missile that moves into slot
                // i is therefore reached only on the next frame.
                for (int i = 0; i < missiles.size(); i++) {
                    PlayerMissile missile;
                    if ((missile = (PlayerMissile) missiles.elementAt(i)).state == 2) {
                        missiles.removeElement(missile);
                    } else {
                        missile.update();
                        missile.paint(graphics);
                    }
                }
                // Entities are updated and painted after the map and the missiles, so they appear
                // on top of both.
                for (int i = 0; i < sprites.size(); i++) {
                    Entity entity;
                    if ((entity = (Entity) sprites.elementAt(i)).state == 2) {
                        sprites.removeElement(entity);
                    } else {
                        entity.update();
                        entity.paint(graphics);
                    }
                }
                // The glow is drawn on every frame of the countdown, including the frame that
                // resets it.
                if (glowActive) {
                    if (glowTimer-- == -100) {
                        glowTimer = 100;
                        glowActive = false;
                    }
                    graphics.drawImage(glowImage, player.getX() - 3, player.getY() + 3, 0);
                }
                // The bar is health * 17 px wide, so full health of 6 fills 102 px. The frame
                // image is drawn over it at the same spot.
                graphics.setColor(16763904);
                graphics.fillRect(GameState.screenWidth - 120, GameState.screenHeight - 10, health * 17, 8);
                graphics.drawImage(healthBarFrame, GameState.screenWidth - 120, GameState.screenHeight - 10, 0);
                graphics.drawImage(hudFrame, 0, GameState.screenHeight - 25, 0);
                // attackDelay fires when it reads 0 before decrementing, so a reload of 10 gives
                // one volley every 11 frames.
                if (attacking && attackDelay-- == 0) {
                    attackDelay = attackDelayReset;
                    switch (attackType) {
                        case 0:
                            // Fifty volleys of two bullets each, at one third and two thirds of
                            // the width. The next firing after that ends the sequence instead of
                            // shooting.
                            if (shotCount < 50) {
                                shotCount++;
                                sprites.addElement(new Bullet(GameState.screenWidth / 3, 20, Velocity.VERTICAL));
                                sprites.addElement(new Bullet((GameState.screenWidth / 3) << 1, 20, Velocity.VERTICAL));
                            } else {
                                shotCount = 0;
                                attacking = false;
                            }
                            break;
                        case 1:
                            if (shotCount < 25) {
                                shotCount++;
                                // The left bullet travels diagonally right and the right one
                                // diagonally left, so the two paths cross.
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 3, 20, Velocity.DIAGONAL_RIGHT));
                                sprites.addElement(new PlainBullet((GameState.screenWidth / 3) << 1, 20, Velocity.DIAGONAL_LEFT));
                            } else {
                                shotCount = 0;
                                attacking = false;
                            }
                            break;
                        case 2:
                            if (shotCount < 10) {
                                shotCount++;
                                sprites.addElement(new BouncingBullet());
                            } else {
                                shotCount = 0;
                                attacking = false;
                            }
                            break;
                        case 3:
                            if (shotCount < 20) {
                                shotCount++;
                                int spreadAngle;
                                // A fan of nine bullets from the top centre, with x speeds from -4
                                // to 4 and a y speed of 3.
                                for (spreadAngle = -4; spreadAngle <= 4; spreadAngle++) {
                                    Velocity velocity = new Velocity(spreadAngle, 3);
                                    sprites.addElement(new Bullet(GameState.screenWidth / 2, 16, velocity));
                                }
                            } else {
                                shotCount = 0;
                                attacking = false;
                            }
                            break;
                        case 4:
                            if (shotCount < 25) {
                                shotCount++;
                                // Four bullets with velocities (-6, 8), (-5, 7), (-4, 6) and (-3,
                                // 5).
                                for (int i = 0; i < 4; i++) {
                                    Velocity velocity = new Velocity(i - 6, 8 - i);
                                    sprites.addElement(new AcceleratingBullet(GameState.screenWidth / 2, 15, velocity));
                                }
                            } else {
                                shotCount = 0;
                                attacking = false;
                            }
                            break;
                        case 5:
                            // Sixteen bullets fired outward from the screen centre in a ring.
                            if (shotCount < 30) {
                                shotCount++;
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-5, 0)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-4, -2)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-3, -3)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-2, -4)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(0, -5)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(2, -4)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(3, -3)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(4, -2)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(5, 0)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(4, 2)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(3, 3)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(2, 4)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(0, 5)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-2, 4)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-3, 3)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-4, 2)));
                            } else {
                                shotCount = 0;
                                attacking = false;
                            }
                            break;
                        case 6:
                            // Combines the pattern 4 fan with the pattern 5 ring, for 20 bullets
                            // per volley.
                            if (shotCount < 30) {
                                shotCount++;
                                for (int i = 0; i < 4; i++) {
                                    Velocity velocity = new Velocity(i - 6, 8 - i);
                                    sprites.addElement(new AcceleratingBullet(GameState.screenWidth / 2, 15, velocity));
                                }
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-5, 0)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-4, -2)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-3, -3)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-2, -4)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(0, -5)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(2, -4)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(3, -3)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(4, -2)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(5, 0)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(4, 2)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(3, 3)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(2, 4)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(0, 5)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-2, 4)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-3, 3)));
                                sprites.addElement(new PlainBullet(GameState.screenWidth / 2, GameState.screenHeight / 2, new Velocity(-4, 2)));
                            } else {
                                shotCount = 0;
                                attacking = false;
                            }
                            break;
                        case 7:
                            if (shotCount < 20) {
                                // Four Enemy2 appear at random on-screen points only on the first
                                // volley. Every volley, this one included, then fires nine
                                // targeting bullets.
                                if (shotCount == 0) {
                                    sprites.addElement(new Enemy2(GameState.random.nextInt(GameState.screenWidth), GameState.random.nextInt(GameState.screenHeight)));
                                    sprites.addElement(new Enemy2(GameState.random.nextInt(GameState.screenWidth), GameState.random.nextInt(GameState.screenHeight)));
                                    sprites.addElement(new Enemy2(GameState.random.nextInt(GameState.screenWidth), GameState.random.nextInt(GameState.screenHeight)));
                                    sprites.addElement(new Enemy2(GameState.random.nextInt(GameState.screenWidth), GameState.random.nextInt(GameState.screenHeight)));
                                }
                                shotCount++;
                                for (int i = -4; i <= 4; i++) {
                                    Velocity velocity = new Velocity(i, 3);
                                    sprites.addElement(new TargetingBullet(GameState.screenWidth / 2, 16, velocity));
                                }
                            } else {
                                shotCount = 0;
                                attacking = false;
                            }
                            break;
                    }
                }
                // Drawn after the sprites so that the dimming covers the whole playfield.
                if (gameOver || victory) {
                    drawDimTiles();
                }
                // The clip is a 68 by 34 window. Drawing fontImage at the window's left edge shows
                // its first 68 px slice; drawing it 68 px further left shows the next slice.
                graphics.setClip((GameState.screenWidth - 68) / 2, GameState.screenHeight / 2 - 45, 68, 34);
                if (gameOver) {
                    graphics.drawImage(fontImage, (GameState.screenWidth - 68) / 2, GameState.screenHeight / 2 - 45, 0);
                }
                if (victory) {
                    graphics.drawImage(fontImage, (GameState.screenWidth - 68) / 2 - 68, GameState.screenHeight / 2 - 45, 0);
                }
                // The clip is restored, since later frames draw across the whole screen.
                graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                if (spawnTimer-- == 0) {
                    spawnTimer = spawnInterval;
                    missiles.addElement(new PlayerMissile());
                }
                // Wave ticks come every 21 frames. A fighter is spawned on each tick of the
                // current phase, not only when the phase changes.
                if (waveTimer-- == 0) {
                    waveTimer = 20;
                    // On stage 0 the first phase change comes after 16 ticks, and each later one
                    // after 9.
                    if (stageType == 0) {
                        if (waveDelay-- == 0) {
                            waveDelay = 8;
                            // Past phase 8 the script has no case, so spawning stops. Each further
                            // expiry of waveDelay marks every Enemy in sprites active.
                            if (wavePhase >= 9) {
                                for (int i = 0; i < sprites.size(); i++) {
                                    Object element;
                                    if ((element = sprites.elementAt(i)) instanceof Enemy) {
                                        ((Enemy) element).active = true;
                                    }
                                }
                            } else {
                                wavePhase++;
                            }
                        }
                        switch (wavePhase) {
                            case 0:
                                sprites.addElement(new Fighter((byte) 0, (byte) -1));
                                break;
                            case 1:
                                sprites.addElement(new Fighter((byte) 1, (byte) -2));
                                break;
                            case 2:
                                sprites.addElement(new Fighter((byte) 1, (byte) -1));
                                break;
                            case 3:
                                sprites.addElement(new Fighter((byte) 2, (byte) -3));
                                break;
                            case 4:
                                sprites.addElement(new Fighter((byte) 0, (byte) -4));
                                break;
                            case 5:
                                sprites.addElement(new Fighter((byte) 1, (byte) -5));
                                break;
                            case 6:
                                sprites.addElement(new Fighter((byte) 0, (byte) -5));
                                break;
                            case 7:
                                sprites.addElement(new Fighter((byte) 2, (byte) -5));
                                break;
                            case 8:
                                sprites.addElement(new Fighter((byte) 0, (byte) -2));
                                break;
                        }
                    } else {
                        switch (stageType) {
                            case 1:
                                if (waveDelay-- == 0) {
                                    waveDelay = 8;
                                    // Stage type 1 activates only Carrier entries once its phases
                                    // run out.
                                    if (wavePhase >= 8) {
                                        for (int i = 0; i < sprites.size(); i++) {
                                            Object element;
                                            if ((element = sprites.elementAt(i)) instanceof Carrier) {
                                                ((Enemy) element).active = true;
                                            }
                                        }
                                    } else {
                                        wavePhase++;
                                    }
                                }
                                switch (wavePhase) {
                                    case 0:
                                    case 4:
                                        sprites.addElement(new Fighter((byte) 1, (byte) -5));
                                        break;
                                    case 1:
                                    case 5:
                                        // Phases 1 and 5 start pattern 0, unless a volley sequence
                                        // is already running.
                                        if (!attacking) {
                                            setAction(0);
                                        }
                                        sprites.addElement(new Fighter((byte) 1, (byte) -2));
                                        sprites.addElement(new Fighter((byte) 1, (byte) -1));
                                        break;
                                    case 2:
                                    case 6:
                                        sprites.addElement(new Fighter((byte) 2, (byte) -5));
                                        break;
                                    case 3:
                                    case 7:
                                        sprites.addElement(new Fighter((byte) 0, (byte) -2));
                                        break;
                                }
                                break;
                            case 2:
                                if (waveDelay-- == 0) {
                                    waveDelay = 8;
                                    if (wavePhase >= 8) {
                                        for (int i = 0; i < sprites.size(); i++) {
                                            Object element;
                                            if ((element = sprites.elementAt(i)) instanceof Enemy) {
                                                ((Enemy) element).active = true;
                                            }
                                        }
                                    } else {
                                        wavePhase++;
                                    }
                                }
                                switch (wavePhase) {
                                    case 0:
                                    case 4:
                                        sprites.addElement(new Fighter((byte) 0, (byte) -5));
                                        break;
                                    case 1:
                                    case 5:
                                        if (!attacking) {
                                            setAction(1);
                                        }
                                        sprites.addElement(new Fighter((byte) 1, (byte) -2));
                                        sprites.addElement(new Fighter((byte) 0, (byte) -1));
                                        break;
                                    case 2:
                                    case 6:
                                        sprites.addElement(new Fighter((byte) 0, (byte) -5));
                                        break;
                                    case 3:
                                    case 7:
                                        if (!attacking) {
                                            setAction(1);
                                        }
                                        sprites.addElement(new Fighter((byte) 0, (byte) -2));
                                        sprites.addElement(new Fighter((byte) 0, (byte) -3));
                                        break;
                                }
                                break;
                            case 3:
                                // Stage type 3 runs its phase clock at 12. This gives it thirteen
                                // phases; phase 10 spawns nothing.
                                if (waveDelay-- == 0) {
                                    waveDelay = 12;
                                    if (wavePhase >= 12) {
                                        for (int i = 0; i < sprites.size(); i++) {
                                            Object element;
                                            if ((element = sprites.elementAt(i)) instanceof Enemy) {
                                                ((Enemy) element).active = true;
                                            }
                                        }
                                    } else {
                                        wavePhase++;
                                    }
                                }
                                switch (wavePhase) {
                                    case 0:
                                    case 4:
                                        sprites.addElement(new Fighter((byte) 0, (byte) -5));
                                        break;
                                    case 1:
                                    case 5:
                                    case 9:
                                        if (!attacking) {
                                            setAction(1);
                                        }
                                        sprites.addElement(new Fighter((byte) 1, (byte) -2));
                                        sprites.addElement(new Fighter((byte) 0, (byte) -1));
                                        break;
                                    case 2:
                                    case 6:
                                        sprites.addElement(new Fighter((byte) 0, (byte) -5));
                                        break;
                                    case 3:
                                    case 7:
                                        if (!attacking) {
                                            setAction(1);
                                        }
                                        sprites.addElement(new Fighter((byte) 0, (byte) -2));
                                        sprites.addElement(new Fighter((byte) 0, (byte) -3));
                                        break;
                                    case 8:
                                    case 11:
                                    case 12:
                                        if (!attacking) {
                                            setAction(4);
                                        }
                                        sprites.addElement(new Fighter((byte) 0, (byte) -4));
                                        sprites.addElement(new Fighter((byte) 0, (byte) -3));
                                        break;
                                }
                                break;
                        }
                    }
                }
                // boostTimer is decremented only while speedBoost is set.
                if (speedBoost && boostTimer-- == 0) {
                    speedBoost = false;
                    spawnInterval = 6;
                    boostTimer = 200;
                }
                flushGraphics();
                // keep each frame at no less than 50 ms
                long elapsed = System.currentTimeMillis() - startTime;
                if (50L > elapsed) {
                    Thread.sleep(50L - elapsed);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A pause leaves none of these flags set, so the sprites, images and health survive until
        // the game resumes.
        if (gameOver || victory || exitRequested) {
            sprites.removeAllElements();
            sprites = null;
            dimTile = null;
            largeFighterImage = null;
            smallFighterImage = null;
            mediumFighterImage = null;
            frames = null;
            sparkImage = null;
            gameOver = false;
            victory = false;
            health = 6;
            // Clears the reference to this screen held by ScreenManager.
            ScreenManager.game = null;
            System.gc();
        }
    }

    /**
     * KEY_NUM2, KEY_NUM5 and KEY_NUM8 work as up, select and down in the pause menu, alongside -1,
     * -5 and -2. -6 and -21 toggle pause.
     */
    public final void keyPressed(int keyCode) {
        // Runs on the event thread, so a pause draws its overlay straight onto the canvas and then
        // stops the loop.
        switch (keyCode) {
            case -21:
            case -6:
                // Resuming starts a fresh loop thread. The stage state is intact because the
                // stopped loop skipped its cleanup.
                if (paused) {
                    startThread();
                } else {
                    drawDimTiles();
                    drawPauseMenu();
                    flushGraphics();
                    running = false;
                }
                paused = !paused;
                return;
            case -5:
            case KEY_NUM5:
                if (paused) {
                    switch (menuIndex) {
                        case 0:
                            paused = false;
                            startThread();
                            return;
                        case 1:
                            if (GameState.soundOn) {
                                GameState.musicPlayer.release();
                            }
                            // The pause already stopped the loop, so run() is started once
                            // more: with running false it goes straight to the cleanup that
                            // exitRequested asks for.
                            exitRequested = true;
                            running = false;
                            new Thread(this).start();
                            MainMIDlet.screens.showMissions();
                            break;
                    }
                    break;
                }
                break;
            case -2:
            case KEY_NUM8:
                if (paused) {
                    // Down can raise the index from 0 to 1 only; up can lower it from 1 to 0 only.
                    // The index therefore stays in the range 0 to 1.
                    if (menuIndex <= 0) {
                        menuIndex++;
                    }
                    drawPauseMenu();
                    flushGraphics();
                    return;
                }
                break;
            case -1:
            case KEY_NUM2:
                if (paused) {
                    if (menuIndex > 0) {
                        menuIndex--;
                    }
                    drawPauseMenu();
                    flushGraphics();
                    return;
                }
                break;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void keyRepeated(int keyCode) {
    }

    /**
     * Writes the save over record 1 of CCBData, which MainMIDlet.startApp reads on the next start.
     */
    private static void saveProgress() {
        // setRecord needs record 1 to exist already. Any exception is swallowed, and by then the
        // caller has already raised unlockedMissions in memory.
        try {
            byte[] tempData = GameState.save.toBytes();
            RecordStore store = ScreenManager.openOrCreateStore("CCBData");
            store.setRecord(1, tempData, 0, tempData.length);
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // Builds the translucent shield, glow and dimming images from the loaded sources.
    private final void loadImages() {
        // 100 by 118 pixels give 11800 entries, read with a scan length of 100, the image width.
        int[] alphaPixels = new int[11800];
        int[] shieldPixels = new int[11800];
        shieldAlphaSource.getRGB(alphaPixels, 0, 100, 0, 0, 100, 118);
        shieldSource.getRGB(shieldPixels, 0, 100, 0, 0, 100, 118);
        for (int i = 0; i < 11800; i++) {
            // Where the mask pixel is -1, the shield pixel keeps its low 24 bits under a fixed top
            // byte. Every other pixel becomes a single constant.
            if (alphaPixels[i] == -1) {
                shieldPixels[i] = 1677721600 | (shieldPixels[i] & 16777215);
            } else {
                shieldPixels[i] = 16777215;
            }
        }
        // processAlpha is true, so the top byte of each entry acts as that pixel's alpha.
        shieldImage = Image.createRGBImage(shieldPixels, 100, 118, true);
        // The sources are dropped once the result exists, so only shieldImage keeps image memory.
        shieldSource = null;
        shieldAlphaSource = null;
        // The glow uses a 30 by 18 mask, 540 pixels: one constant where the mask reads -1 and
        // another everywhere else.
        int[] glowSourcePixels = new int[540];
        int[] glowPixels = new int[540];
        alphaMaskSource.getRGB(glowSourcePixels, 0, 30, 0, 0, 30, 18);
        for (int i = 0; i < 540; i++) {
            if (glowSourcePixels[i] == -1) {
                glowPixels[i] = 1725173247;
            } else {
                glowPixels[i] = 16777215;
            }
        }
        glowImage = Image.createRGBImage(glowPixels, 30, 18, true);
        alphaMaskSource = null;
        // One 30 by 30 tile, 900 pixels of a single constant. drawDimTiles repeats it across the
        // screen.
        int[] dimPixels = new int[900];
        for (int i = 0; i < 900; i++) {
            dimPixels[i] = -2013265920;
        }
        dimTile = Image.createRGBImage(dimPixels, 30, 30, true);
    }

    /**
     * Starts a volley sequence of the given type at once and sets both the countdown and its
     * reload. The gap between volleys is the reload plus one frame; for example, type 1 with 4
     * fires every 5 frames. An action outside 0 to 7 sets attacking and attackType but keeps the
     * delays from the previous call.
     */
    public final void setAction(int action) {
        attacking = true;
        attackType = action;
        switch (action) {
            case 0:
                attackDelay = 10;
                attackDelayReset = 10;
                return;
            case 1:
                attackDelay = 4;
                attackDelayReset = 4;
                return;
            case 2:
                attackDelay = 15;
                attackDelayReset = 15;
                return;
            case 3:
            case 7:
                attackDelay = 15;
                attackDelayReset = 15;
                return;
            case 4:
                attackDelay = 12;
                attackDelayReset = 12;
                return;
            case 5:
                attackDelay = 10;
                attackDelayReset = 10;
                return;
            case 6:
                attackDelay = 10;
                attackDelayReset = 10;
                return;
            default:
        }
    }

    /**
     * Draws a 100 by 180 black box centred on the screen. The row for menuIndex is filled as a
     * highlight 30 px above or below the other, and both labels are drawn on top. The caller
     * flushes.
     */
    private final void drawPauseMenu() {
        graphics.setColor(0);
        graphics.fillRect(GameState.screenWidth / 2 - 50, GameState.screenHeight / 2 - 90, 100, 180);
        graphics.setColor(16757761);
        switch (menuIndex) {
            case 0:
                graphics.fillRect(GameState.screenWidth / 2 - 40, GameState.screenHeight / 2 - 25, 80, 20);
                break;
            case 1:
                graphics.fillRect(GameState.screenWidth / 2 - 40, GameState.screenHeight / 2 + 5, 80, 20);
                break;
        }
        graphics.setColor(16777215);
        graphics.drawString("继续", GameState.screenWidth / 2 - 17, GameState.screenHeight / 2 - 22, 0);
        graphics.drawString("返回", GameState.screenWidth / 2 - 17, GameState.screenHeight / 2 + 8, 0);
    }

    /**
     * Covers the screen with tilesX by tilesY copies of the dim tile, 30 px apart. The caller
     * flushes.
     */
    private final void drawDimTiles() {
        for (int i = 0; i < tilesX; i++) {
            for (int j = 0; j < tilesY; j++) {
                graphics.drawImage(dimTile, i * 30, j * 30, 0);
            }
        }
    }
}
