/*
 * Runs a fixed pool of 150 particles, each an int[6] of position, remaining timer, two values and
 * type, plus up to two weather emitters. add() claims the first slot whose timer is not positive.
 * logicUpdate() counts timers down, lets emitters spawn snow, rain or leaf particles, and reports
 * one finished non-weather particle type per call. doDraw() does not store motion; it recomputes
 * each live particle's position from its start state and elapsed time. setWindowSize must be
 * called before weather spawns, because weather placement and travel distances come from the
 * window.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class ParticleSystem {
	public static final int PARTICLE_SYSTEM_BASIC				= 0;
	public static final int PARTICLE_SYSTEM_FIREWORKS			= 1;
	public static final int PARTICLE_SYSTEM_CALENDAR_BASIC		= 2;
	public static final int PARTICLE_SYSTEM_TROPHY				= 3;

	public static final int PARTICLE_TYPE_NONE					= -1;
	public static final int PARTICLE_TYPE_ROCK_01				= 0;
	public static final int PARTICLE_TYPE_ROCK_02				= 1;
	public static final int PARTICLE_TYPE_ROCK_03				= 2;
	public static final int PARTICLE_TYPE_ROCK_04				= 3;
	/**
	 * This is a count of rock types, not a type; it shares the value 4 with FX_DIG_GOLD.
	 */
	public static final int PARTICLE_TYPE_ROCK_NUMBER			= 4;

	public static final int PARTICLE_TYPE_FX_DIG_GOLD			= 4;
	public static final int PARTICLE_TYPE_RAIN_01				= 5;
	public static final int PARTICLE_TYPE_SNOW_01				= 6;
	public static final int PARTICLE_TYPE_SNOW_02				= 7;
	public static final int PARTICLE_TYPE_SNOW_03				= 8;
	public static final int PARTICLE_TYPE_EXPLOSION_01			= 9;
	public static final int PARTICLE_TYPE_EXPLOSION_02			= 10;
	public static final int PARTICLE_TYPE_LEAF_01				= 11;

	public static final int PARTICLE_TYPE_SCORE					= 12;
	public static final int PARTICLE_TYPE_TURNS					= 13;
	public static final int PARTICLE_TYPE_GOLD					= 14;
	public static final int PARTICLE_TYPE_GOLD_TO_DESTINATION	= 15;
	public static final int PARTICLE_TYPE_SAND					= 16;
	public static final int PARTICLE_TYPE_DYNAMITE				= 17;
	public static final int PARTICLE_TYPE_GRASS_01				= 18;
	public static final int PARTICLE_TYPE_GRASS_02				= 19;
	/**
	 * This is a count of grass types, used by addGrassParticles to pick GRASS_01 or GRASS_02.
	 */
	public static final int PARTICLE_TYPE_GRASS_NUMBER			= 2;

	public static final int PARTICLE_TYPE_COMBO					= 100;
	public static final int PARTICLE_TYPE_COIN					= 102;
	public static final int PARTICLE_TYPE_LEAF_LEFT				= 103;
	public static final int PARTICLE_TYPE_LEAF_RIGHT			= 104;
	
	public static final int PARTICLE_TYPE_EMOTION_HEART			= 110;
	public static final int PARTICLE_TYPE_MONEY_LOST			= 109;
	public static final int PARTICLE_TYPE_EMOTION_SWEAR1		= 111;
	public static final int PARTICLE_TYPE_EMOTION_SWEAR2		= 112;
	public static final int PARTICLE_TYPE_EMOTION_SWEAR3		= 113;
	public static final int PARTICLE_TYPE_STAR					= 114;
	public static final int PARTICLE_TYPE_TURBO					= 115;
	public static final int PARTICLE_TYPE_REFLECTION			= 116;
	
	/**
	 * These are offsets into each particle's int[6], and slots 0 and 1 are POS_X and POS_Y below.
	 * TIMER doubles as the live flag: a slot is live only while it is above zero.
	 */
	private static final int TIMER			= 2;
	private static final int VALUE			= 3;
	private static final int VALUE2			= 4;
	private static final int TYPE			= 5;
	
	private static final int RID_GROUND_PARTICLE	= 0;
	private static final int RID_DIG_GOLD			= 1;
	
	/**
	 * Default lifetimes are indexed by particle type. add() uses them when it receives
	 * Integer.MIN_VALUE as life, and doDraw uses them as the total duration it interpolates over.
	 */
	private static final int PARTICLE_LIVES[] = {
		3000, // ROCK_01
		3000, // ROCK_02
		3000, // ROCK_03
		3000, // ROCK_04
		3000, // FX_DIG_GOLD
		1000, // RAIN_01
		5000, // SNOW_01
		3000, // SNOW_02
		2000, // SNOW_03
		1500, // EXPLOSION_01
		4000, // EXPLOSION_02
		4000, // LEAF_01
		1000, // SCORE
		1000, // TURNS
		1500, // GOLD
		 500, // GOLD_TO_DESTINATION
		1000, // SAND
		1000, // DYNAMITE
		1000, // GRASS_01
		3000, // GRASS_02
		3000,
	};
	
	/**
	 * Sprite resource ids are indexed by particle type. For a -1 entry the type draws without its
	 * own sprite, either as numbers or by reusing GOLD's sprite; LEAF_01 has none and isn't drawn.
	 */
	private static final int RIDS[] = {
		655377,	// ROCK_01
		655378,	// ROCK_02
		655379,	// ROCK_03
		655380,	// ROCK_04
		655381,	// FX_DIG_GOLD
		655382,	// RAIN_01
		655383,	// SNOW_01
		655384,	// SNOW_02
		655385,	// SNOW_03
		655386,	// EXPLOSION_01
		655387,	// EXPLOSION_02
		-1,		// LEAF_01
		-1,		// SCORE
		-1,		// TURNS
		655388,	// GOLD
		-1,		// GOLD_TO_DESTINATION
		-1,		// SAND
		-1,		// DYNAMITE
		655389,	// GRASS_01
		655390	// GRASS_02
	};
	
	//! ROCKS_MAX_VELX and ROCKS_MIN_VELX are the abs value of randomness. they will be towards + and - X if random is used.
	public static final int ROCKS_MAX_VELX			= 100;
	public static final int ROCKS_MIN_VELX			= 20;
	/**
	 * Rock, grass and gold horizontal speeds are ROCKS_MIN_VELX plus getRandom() % 80, with the
	 * sign chosen by the caller.
	 */
	public static final int ROCKS_VELX_INTERVAL		= ROCKS_MAX_VELX - ROCKS_MIN_VELX;
	public static final int EMITTER_MAX_NUMBER		= 2;
	public static final int DEAD_PARTICLES_MAX_NUMBER		= 500;
	
	public static final int EMITTER_TYPE_LIGHT_SNOW	= 0;
	public static final int EMITTER_TYPE_HEAVY_SNOW	= 1;
	public static final int EMITTER_TYPE_LIGHT_RAIN	= 2;
	public static final int EMITTER_TYPE_HEAVY_RAIN	= 3;
	public static final int EMITTER_TYPE_LEAVES		= 4;
	/**
	 * Indexed by EMITTER_TYPE_*, each entry is the time an emitter must accumulate before it
	 * spawns one particle.
	 */
	public static final int EMITTER_UPDATE_PERIOD[] = {80, 40, 40, 5, 250};
	
	private static final int POS_X					= 0;
	private static final int POS_Y					= 1;
	
	private static final int PARTICLE_MAX = 150;
	private static final int PARTICLE_STRUCT_SIZE = 6;
	
	/**
	 * mDeadParticles is a FIFO of finished particle types, and this field counts its entries;
	 * logicUpdate removes one entry from the front per call.
	 */
	private int mDeadParticlesNumber;
	public SpriteObject mSprites[];
	int mType;
	int mWindowX;
	int mWindowY;
	int mWindowW;
	int mWindowH;
	int mParticles[][];
	/**
	 * A value of -1 marks a free emitter slot; otherwise the slot holds an EMITTER_TYPE_* and
	 * mEmitterTimer holds the time accumulated since its last spawn.
	 */
	public int mEmitter[];
	public int mEmitterTimer[];
	private int mDeadParticles[] = new int[DEAD_PARTICLES_MAX_NUMBER];
	
	public ParticleSystem(int inType) {
		mParticles = new int[PARTICLE_MAX][PARTICLE_STRUCT_SIZE];
		mType = inType;
		
		mEmitter = new int[EMITTER_MAX_NUMBER];
		mEmitterTimer = new int[EMITTER_MAX_NUMBER];
		
		// There is one sprite per RIDS entry, indexed by particle type, so the mSprites[pType]
		// lookups in doDraw and add line up with the type constants.
		mSprites = new SpriteObject[RIDS.length];
		for (int i = RIDS.length - 1; i >= 0; --i) {
			mSprites[i] = ResourceManager.getAnimation(RIDS[i]);
			if (mSprites[i] != null) {
				mSprites[i].setAnimation(0, 1, false);
			}
		}
		
		// Before this call both emitter slots hold 0, which would read as LIGHT_SNOW; resetAll
		// marks them free with -1.
		resetAll();
	}
	
	/**
	 * Sets the area that weather particles spawn across and travel over. mWindowW must be non-zero
	 * before any rain, snow or leaf particle is added, since spawning takes a remainder modulo it.
	 */
	public void setWindowSize(int x, int y, int w, int h) {
		mWindowX = x;
		mWindowY = y;
		mWindowW = w;
		mWindowH = h;
	}
	
	public void doDraw(Graphics graphics, int offsetX, int offsetY) {
		for (int i = 0; i < mParticles.length; ++i) {
			if (mParticles[i][TIMER] > 0) {
				// Only the three system types below draw anything; a FIREWORKS system draws
				// nothing here.
				switch (mType) {
				case PARTICLE_SYSTEM_BASIC :
				case PARTICLE_SYSTEM_CALENDAR_BASIC:
					case PARTICLE_SYSTEM_TROPHY : {
						// Animation
						int pType = mParticles[i][TYPE];
						int life = PARTICLE_LIVES[pType];
						
						switch (pType) {
							case PARTICLE_TYPE_FX_DIG_GOLD:
							case PARTICLE_TYPE_EXPLOSION_01:
							case PARTICLE_TYPE_EXPLOSION_02:
								// The frame time is the animation length minus the remaining
								// timer, so a particle added with life Integer.MAX_VALUE plays its
								// animation from start to end.
								mSprites[pType].draw(graphics,
													 mParticles[i][POS_X] - offsetX,
													 mParticles[i][POS_Y] - offsetY,mSprites[pType].getAnimationLength() - mParticles[i][TIMER]);
								break;
							case PARTICLE_TYPE_GOLD:
							case PARTICLE_TYPE_ROCK_01:
							case PARTICLE_TYPE_ROCK_02:
							case PARTICLE_TYPE_ROCK_03:
							case PARTICLE_TYPE_ROCK_04:
							case PARTICLE_TYPE_GRASS_01:
							case PARTICLE_TYPE_GRASS_02: {// Velocity and default gravity
								// Position is computed in closed form from the elapsed time t =
								// life - timer. VALUE and VALUE2 are velocities per 1000 time
								// units, and the loop builds 1 + t(t+1)/2, divided by 1000, as the
								// downward gravity term. Example: VALUE2 of -200 at t = 1000 gives
								// -200 + 500, so the sprite is drawn 300 below its start.
								int fixedVelY = life - mParticles[i][TIMER];
								int gravity_acc = 1;
								for (int j = 1; j <= fixedVelY; ++j) {
									gravity_acc += j;
								}
								gravity_acc /= 1000;
								int posY = mParticles[i][POS_Y] + ((mParticles[i][VALUE2] * fixedVelY) / 1000) + gravity_acc * 1;
								int posX = mParticles[i][POS_X] + ((mParticles[i][VALUE] * fixedVelY) / 1000);
								mSprites[pType].draw(graphics, posX - offsetX, posY - offsetY);
								break;
							}
							
							case PARTICLE_TYPE_SCORE:
							case PARTICLE_TYPE_TURNS:
							case PARTICLE_TYPE_SAND:
							case PARTICLE_TYPE_DYNAMITE: {
								int incReduction;
								// This is the character passed to drawNumber: TURNS keeps 'T',
								// while the other three types get their own symbol.
								char type = 'T';

								incReduction = 30;
								if (pType == PARTICLE_TYPE_SCORE) {
									type = '$';
								}
								if (pType == PARTICLE_TYPE_SAND) {
									type = 'S';
								}
								else if (pType == PARTICLE_TYPE_DYNAMITE) {
									type = 'D';
								}
								int x, y;
								
								// The text rises incReduction (30) pixels linearly over its life;
								// with life 1000 and timer 500 it is drawn 15 pixels above its
								// start.
								y = mParticles[i][POS_Y] - ((life - mParticles[i][TIMER]) * incReduction) / life;
								x = mParticles[i][POS_X];
								
								GameEngine.drawNumber(graphics, GameEngine.mHudNumbersSmall, mParticles[i][VALUE],
													-1, type, true, x - offsetX, y - offsetY, 0, 0x21);
								
								break;
							}
							case PARTICLE_TYPE_GOLD_TO_DESTINATION: {
								int destX = mParticles[i][VALUE];
								int destY = mParticles[i][VALUE2];
								int originX = mParticles[i][POS_X] - offsetX;
								int originY = mParticles[i][POS_Y] - offsetY;
								// This interpolates linearly from the offset-adjusted origin to
								// VALUE, VALUE2, which are used unadjusted as screen coordinates.
								// Example: origin 100, destination 20, life 500 and timer 250 give
								// 100 - (250*80)/500 = 60.
								int x = originX - (((life - mParticles[i][TIMER]) * (originX - destX)) / life);
								int y = originY - (((life - mParticles[i][TIMER]) * (originY - destY)) / life);
								// GOLD's sprite is reused here, with the elapsed time as the
								// animation frame time.
								mSprites[PARTICLE_TYPE_GOLD].draw(graphics, x, y, life-mParticles[i][TIMER]);
								
								break;
							}
							case PARTICLE_TYPE_LEAF_01: {
								int inverse = life - mParticles[i][TIMER];

								// inverse is the elapsed fraction of the life, scaled to 0..255.
								inverse = (inverse * 255) / life;

								int velX = mParticles[i][VALUE] & 0xFF;
								// VALUE packs four bytes written by add(): byte 1 widens the
								// horizontal drift, byte 2 sets the sine period and byte 3 the
								// sine amplitude.
								int swing = (mParticles[i][VALUE] >> 8) & 0xFF;
								int period = (mParticles[i][VALUE] >> 16) & 0xFF;
								int wave = (mParticles[i][VALUE] >> 24) & 0xFF;
								int dy = mWindowH;
								int dx = ((mWindowW) >> 2) + swing;
								// For LEAF_01 dir is 1, so over the leaf's life the drift runs
								// toward +X by a quarter of the window width plus the byte-1
								// value.
								int dir = (pType != PARTICLE_TYPE_LEAF_01) ? -1 : 1;

								int y = mParticles[i][POS_Y] + (dy * inverse) / 255;
								int x = mParticles[i][POS_X] + (dx * inverse) / 255 * dir
										+ ((Utils.getSin(period * inverse) * wave) >> 10);
								
								if (mSprites[pType] != null) {
									mSprites[pType].draw(graphics, x - offsetX, y - offsetY);
								}
								break;
							}
							
							case PARTICLE_TYPE_RAIN_01: {
								// Rain falls straight down the full window height over its life.
								// reduction is the elapsed fraction scaled to 0..255, so halfway
								// gives 127 and a drop of about half of mWindowH.
								int reduction = ((life - mParticles[i][TIMER]) * 255) / life;
								int dy = mWindowH;
								int dx = 0;
								int x, y;
								x = mParticles[i][POS_X];
								y = mParticles[i][POS_Y];
								dy = (dy * reduction) / 255;
								dx = (dx * reduction) / 255;
								mSprites[pType].draw(graphics, x - dx - offsetX, y + dy - offsetY);
							} break;
							
							case PARTICLE_TYPE_SNOW_01:
							case PARTICLE_TYPE_SNOW_02:
							case PARTICLE_TYPE_SNOW_03: {
								int reduction = ((life - mParticles[i][TIMER]) * 255) / life;
								int dy = mWindowH;
								// Snow falls one window height over its life while swaying
								// sideways by up to mWindowH/8, following getSin of the elapsed
								// fraction with the product shifted right by 10.
								int dx = mWindowH >> 3;
								int x, y;
								x = mParticles[i][POS_X];
								y = mParticles[i][POS_Y];
								dy = (dy * reduction) / 255;
								// Doubling the phase makes calendar snow sway through twice as
								// much of the sine per fall. It is applied after dy is computed,
								// so the fall speed is unchanged.
								if (mType == PARTICLE_SYSTEM_CALENDAR_BASIC) {
									reduction *= 2;
								}
								x += (Utils.getSin(reduction) * dx) >> 10;
								mSprites[pType].draw(graphics, x - offsetX, y + dy - offsetY);
								break;
							}
							
							default:
								mSprites[pType].draw(graphics, mParticles[i][POS_X] - offsetX, mParticles[i][POS_Y] - offsetY);
						}
					} break;
				}
			}
		}
	}
	
	// Returns a finished particle
	public int logicUpdate(int dt, boolean updateWeather) {
		int result = -1;
		
		// Each loaded sprite's animation is advanced once per update, and that one animation is
		// shared by all particles of its type.
		for (int i = RIDS.length - 1; i >= 0; --i) {
			if (mSprites[i] != null) {
				mSprites[i].logicUpdate(dt);
			}
		}
		
		for (int i = 0; i < mParticles.length; ++i) {
			if (mParticles[i][TIMER] > 0) {
				mParticles[i][TIMER] -= dt;
				// Weather and leaf particles expire silently. Every other type that runs out is
				// queued, so the caller learns which effect finished.
				if (mParticles[i][TIMER] <= 0 &&
					mParticles[i][TYPE] != PARTICLE_TYPE_RAIN_01 &&
					mParticles[i][TYPE] != PARTICLE_TYPE_SNOW_01 &&
					mParticles[i][TYPE] != PARTICLE_TYPE_SNOW_02 &&
					mParticles[i][TYPE] != PARTICLE_TYPE_SNOW_03 &&
					mParticles[i][TYPE] != PARTICLE_TYPE_LEAF_01 &&
					mParticles[i][TYPE] != PARTICLE_TYPE_LEAF_LEFT &&
					mParticles[i][TYPE] != PARTICLE_TYPE_LEAF_RIGHT) {
					
					mDeadParticles[mDeadParticlesNumber++] = mParticles[i][TYPE];
				}
			}
		}
		
		// Passing false pauses spawning only; existing weather particles still age and expire.
		if (updateWeather) {
			updateEmitters(dt);
		}
		
		// Returns the oldest queued type and shifts the rest down one place. If several particles
		// finish together, later calls return them one at a time; -1 means none is queued.
		if (mDeadParticlesNumber > 0) {
			result = mDeadParticles[0];
			for (int i = 0; i < mDeadParticlesNumber - 1; ++i) {
				mDeadParticles[i] = mDeadParticles[i + 1];
			}
			--mDeadParticlesNumber;
		}
		
		return result;
	}
	
	public boolean allParticlesDead() {
		for (int i = 0; i < mParticles.length; ++i) {
			if (mParticles[i][TIMER] > 0) {
				return false;
			}
		}
		
		return true;
	}
	
	public void add(	int type) {
		// updateEmitters uses this form for weather types, which pick their own position and
		// ignore posX and posY.
		add(type, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 0);
	}
	
	public void add(	int type, int posX, int posY) {
		add(type, posX, posY, 0, Integer.MIN_VALUE, 0);
	}
	
	public void add(	int type, int posX, int posY, int value) {
		add(type, posX, posY, value, Integer.MIN_VALUE, 0);
	}
	
	/**
	 * life selects the timer: Integer.MIN_VALUE gives the type's PARTICLE_LIVES entry,
	 * Integer.MAX_VALUE gives the type's sprite animation length, and any other value is used as
	 * is. When all 150 slots are live, the particle is dropped without notice.
	 */
	public void add(	int type, int posX, int posY, int value, int life, int value2) {
		for (int i = 0; i < mParticles.length; ++i) {
			if (mParticles[i][TIMER] > 0) continue;
			
			// For a FIREWORKS system no case matches, so nothing is stored and the slot stays
			// free.
			switch (mType) {
				case PARTICLE_SYSTEM_BASIC :
				case PARTICLE_SYSTEM_CALENDAR_BASIC:
					case PARTICLE_SYSTEM_TROPHY: {
						int r;
						mParticles[i][TYPE] = type;
						if (life == Integer.MIN_VALUE) {
							mParticles[i][TIMER] = PARTICLE_LIVES[mParticles[i][TYPE]];
						}
						else if (life == Integer.MAX_VALUE) {
							mParticles[i][TIMER] = mSprites[type].getAnimationLength();
						}
						else {
							mParticles[i][TIMER] = life;
						}
						
						switch (mParticles[i][TYPE]) {
							case PARTICLE_TYPE_RAIN_01:
								r = Utils.getRandom();
								// Rain and snow start at a random x across the window, slightly
								// above its top (by a remainder modulo 20 for rain and 50 for
								// snow).
								mParticles[i][POS_X] = mWindowX + r % mWindowW;
								mParticles[i][POS_Y] = mWindowY - (Utils.getRandom() % 20);
								break;
							
							case PARTICLE_TYPE_SNOW_01:
							case PARTICLE_TYPE_SNOW_02:
							case PARTICLE_TYPE_SNOW_03:
								r = Utils.getRandom();
								mParticles[i][POS_X] = mWindowX + r % mWindowW;
								mParticles[i][POS_Y] = mWindowY - (Utils.getRandom() % 50);
								mParticles[i][VALUE] = Utils.getRandom() % 3;
								break;
								
							case PARTICLE_TYPE_LEAF_01:
								
								// This branch runs only for LEAF_01, so dir is -1. The start is
								// therefore shifted left by a quarter of the window width, and the
								// rightward drift in doDraw then carries the leaf across.
								int dir = ( (mParticles[i][TYPE] == PARTICLE_TYPE_LEAF_LEFT) ? (1) : (-1) );

								mParticles[i][POS_X] = mWindowX + (Utils.getRandom() % mWindowW) + ((mWindowW >> 2) * dir);
								mParticles[i][POS_Y] = mWindowY + (Utils.getRandom() % 20);
								
								mParticles[i][VALUE] = 0;
								mParticles[i][VALUE] = (Utils.getRandom() % 2);						// speed factor
								mParticles[i][VALUE] |= (Utils.getRandom() % mWindowW) << 8;		// horizontal variability
								mParticles[i][VALUE] |= (Utils.getRandom() % 8) << 16;				// period
								mParticles[i][VALUE] |= (Utils.getRandom() % 3) << 24;				// swing amplitude
								
								break;
								
							default:
								// Other types keep the caller's position and values. doDraw reads
								// these as a velocity, a displayed number or a destination,
								// depending on the type.
								mParticles[i][POS_X] = posX;
								mParticles[i][POS_Y] = posY;
								mParticles[i][VALUE] = value;
								mParticles[i][VALUE2] = value2;
								break;
						}
					} break;
			}
			// Stopping after the first free slot means one call adds at most one particle.
			break;
		}
	}
	
	/**
	 * Bursts seven randomly chosen rock sprites: three thrown left and three thrown right with
	 * upward speeds of 200, 100 and 50, plus one thrown straight up at 150.
	 */
	public void addRocks(int posX, int posY) {
		add(	PARTICLE_TYPE_ROCK_01 + (Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER),
				posX, posY,
				-(ROCKS_MIN_VELX + (Utils.getRandom() % ROCKS_VELX_INTERVAL)),
				Integer.MIN_VALUE,
				-200);
		
		add(	PARTICLE_TYPE_ROCK_01 + (Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER),
				posX, posY,
				-(ROCKS_MIN_VELX + (Utils.getRandom() % ROCKS_VELX_INTERVAL)),
				Integer.MIN_VALUE,
				-100);
		
		add(	PARTICLE_TYPE_ROCK_01 + (Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER),
				posX, posY,
				-(ROCKS_MIN_VELX + (Utils.getRandom() % ROCKS_VELX_INTERVAL)),
				Integer.MIN_VALUE,
				-50);
	
		add(	PARTICLE_TYPE_ROCK_01 + (Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER),
				posX, posY,
				ROCKS_MIN_VELX + (Utils.getRandom() % ROCKS_VELX_INTERVAL),
				Integer.MIN_VALUE,
				-200);
		
		add(	PARTICLE_TYPE_ROCK_01 + (Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER),
				posX, posY,
				ROCKS_MIN_VELX + (Utils.getRandom() % ROCKS_VELX_INTERVAL),
				Integer.MIN_VALUE,
				-100);
		
		add(	PARTICLE_TYPE_ROCK_01 + (Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER),
				posX, posY,
				ROCKS_MIN_VELX + (Utils.getRandom() % ROCKS_VELX_INTERVAL),
				Integer.MIN_VALUE,
				-50);
		
		add(	PARTICLE_TYPE_ROCK_01 + (Utils.getRandom() % PARTICLE_TYPE_ROCK_NUMBER),
				posX, posY,
				0,
				Integer.MIN_VALUE,
				-150);
	}

	/**
	 * Uses the same burst pattern as addRocks, with three grass pieces going left, right and
	 * straight up.
	 */
	public void addGrassParticles(int posX, int posY) {
		add(PARTICLE_TYPE_GRASS_01 + ((Utils.getRandom() % (PARTICLE_TYPE_GRASS_NUMBER))),
				posX, posY,
				-(ROCKS_MIN_VELX + (Utils.getRandom() % ROCKS_VELX_INTERVAL)),
				Integer.MIN_VALUE,
				-100);
		
		add(PARTICLE_TYPE_GRASS_01 + ((Utils.getRandom() % (PARTICLE_TYPE_GRASS_NUMBER))),
				posX, posY,
				ROCKS_MIN_VELX + (Utils.getRandom() % ROCKS_VELX_INTERVAL),
				Integer.MIN_VALUE,
				-100);
		add(PARTICLE_TYPE_GRASS_01 + ((Utils.getRandom() % (PARTICLE_TYPE_GRASS_NUMBER))),
				posX, posY,
				0,
				Integer.MIN_VALUE,
				-150);
	}
	
	/**
	 * Adds a single gold particle thrown left and up, with the same speed ranges as the rocks.
	 */
	public void addGold(int posX, int posY) {
		add(PARTICLE_TYPE_GOLD, posX, posY,
				-(ROCKS_MIN_VELX + (Utils.getRandom() % ROCKS_VELX_INTERVAL)),
				Integer.MIN_VALUE,
				-200);
	}
	
	public void resetAll() {
		for (int i = 0; i < mParticles.length; ++i) {
			mParticles[i][TIMER] = 0;
		}
		
		// Emitter timers are not cleared here; addEmitter zeroes a slot's timer when it fills that
		// slot.
		for (int i = mEmitter.length - 1; i >= 0; --i) {
			mEmitter[i] = -1;
		}
		
		mDeadParticlesNumber = 0;
	}
	
	/**
	 * Scans from the highest index down, so with two slots the first emitter goes to slot 1; when
	 * both slots are taken the call does nothing.
	 */
	public void addEmitter(int type) {
		// One call fills only the first free slot with this type.
		for (int i = mEmitter.length - 1; i >= 0; --i) {
			if (mEmitter[i] == -1) {
				mEmitter[i] = type;
				mEmitterTimer[i] = 0;
				break;
			}
		}
	}
	
	/**
	 * Each active emitter accumulates dt and spawns one particle once its period is reached, then
	 * restarts from 0 and drops any excess. Example: HEAVY_RAIN has a period of 5, yet with dt 40
	 * it still yields only one drop per update.
	 */
	public void updateEmitters(int dt) {
		for (int i = mEmitter.length - 1; i >= 0; --i) {
			if (mEmitter[i] == -1) {
				continue;
			}
			
			mEmitterTimer[i] += dt;
			if (mEmitterTimer[i] < EMITTER_UPDATE_PERIOD[mEmitter[i]]) {
				continue;
			}
			mEmitterTimer[i] = 0;
			if (mEmitter[i] == EMITTER_TYPE_LIGHT_SNOW ||
				mEmitter[i] == EMITTER_TYPE_HEAVY_SNOW) {
				// Picks one of the three snow types at random.
				add(PARTICLE_TYPE_SNOW_01 + (Utils.getRandom() % 3));
			}
			else if (mEmitter[i] == EMITTER_TYPE_LIGHT_RAIN ||
					 mEmitter[i] == EMITTER_TYPE_HEAVY_RAIN) {
				add(PARTICLE_TYPE_RAIN_01);
			}
			else if (mEmitter[i] == EMITTER_TYPE_LEAVES) {
				add(PARTICLE_TYPE_LEAF_01);
			}
		}
	}
}
