/*
 * Computes step costs from one start tile to every tile of a width-by-height grid map, then reads
 * the resulting predecessor links backwards to draw, animate and steer along a path. generate
 * fills dist and prec with a queue-driven relaxation. Each step's cost depends on tile type, move
 * direction, fog state and the gold option, and relaxation stays inside a window around the start.
 * generate must run first: doDraw, logicUpdate, isThereAPath and getWalkingDestinationDirection
 * all read the dist, prec and mTimer arrays it leaves, and the generated flag gates them.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

/**
 * Menyimpan jarak terpendek dari setiap titik dalam game 
 * dimana peta disimpan dalam bentuk grafik.
 */
public class ShortPath
{
    /** Jarak dari setiap node hingga source */
    private int[] dist;
       
	/** Berisikan indeks array dari node yang berhubungan
	 * dengan suatu elemen dan memiliki jarak yang lebih
	 * pendek dari node lain
	 */
	private int[] prec;
		
	/** Apabila item sudah dikunjungi dan jaraknya 
	 * merupakan jarak terpendek dari source, maka
	 * item tersebut sudah bernilai true
	 */
	private boolean[] visited;

	/**
	 * FIFO queue of tile indices waiting to be expanded; visitListSize counts the live entries at
	 * the front, and removing the head shifts every entry down by one.
	 */
	private int[] visitList;
	private int visitListSize;
	/**
	 * Maksimum jumlah node yang dapat disimpan dalam visitList
	 */
	private static final int VISIT_LIST_MAX_SIZE = 5000;
	
	/**
	 * Grid size in tiles; a tile index is x + width * y, so with width 10, index 23 is x = 3, y =
	 * 2.
	 */
	private int width, height;
	/**
	 * Start tile of the last generate; every backward walk along prec stops when it reaches this
	 * index.
	 */
	private int mStartIndex;
	
	/**
	 * Per-tile animation time passed to the segment sprite; it is zeroed after each generate and
	 * only advances once logicUpdate has set it to a non-zero value.
	 */
	private int[] mTimer;
	/**
	 * False before the first generate and while one is running, so path queries answer no path
	 * until the arrays are complete.
	 */
	private boolean generated;
	
	/**
	 * A tile is only relaxed if it lies fewer than 50 tiles from the start on each axis; tiles
	 * outside keep Integer.MAX_VALUE.
	 */
	private static final int MAX_MOVE_X = 50;
	private static final int MAX_MOVE_Y = 50;
	
	/**
	 * One animation per SEGMENT_* constant, indexed by that constant and loaded from the
	 * SEGMENT_RES entry at the same position.
	 */
	private SpriteObject[] mSegments;
	
	private static final int SEGMENT_UP = 0;
	private static final int SEGMENT_UP_LEFT = 1;
	private static final int SEGMENT_UP_RIGHT = 2;
	private static final int SEGMENT_DOWN = 3;
	private static final int SEGMENT_DOWN_LEFT = 4;
	private static final int SEGMENT_DOWN_RIGHT = 5;
	private static final int SEGMENT_LEFT = 6;
	private static final int SEGMENT_LEFT_DOWN = 7;
	private static final int SEGMENT_LEFT_UP = 8;
	private static final int SEGMENT_RIGHT = 9;
	private static final int SEGMENT_RIGHT_DOWN = 10;
	private static final int SEGMENT_RIGHT_UP = 11;
	
	/**
	 * Resource ids in the same order as the SEGMENT_* constants above.
	 */
	private static final int[] SEGMENT_RES = { 
	917505, 917510, 917506, 
	917509, 917507, 917514,
	917517, 917511, 917518, 
	917512, 917513, 917508 };
	
	
	/**
	 * Konstruktor
	 * @param l_width
	 * @param l_height
	 */
	public ShortPath(int l_width, int l_height) {
		width = l_width;
		height = l_height;
		// dist, prec, mTimer and visited are all indexed by tile index and share this length.
		dist = new int[l_width * l_height];
		prec = new int[l_width * l_height];
		mTimer = new int[l_width * l_height];
		visited = new boolean[l_width * l_height];
		mSegments = new SpriteObject[SEGMENT_RES.length];
		for (int i = SEGMENT_RES.length - 1; i >= 0; i--) {
			mSegments[i] = ResourceManager.getAnimation(SEGMENT_RES[i]);
		}
		generated = false;

		visitList = new int[VISIT_LIST_MAX_SIZE];
	}
	
	/**
	 * Generate dengan melewati gold
	 * @param map
	 * @param startIndex
	 */
	public void generate(ScrollingMap map, int startIndex) {
		generate(map, startIndex, true);
	}
	
	/**
	 * Generate dengan atau tanpa melewati gold
	 * @param map
	 * @param startIndex
	 * @param goTroughGold
	 */
	public void generate(ScrollingMap map, int startIndex, boolean goTroughGold) {		
		// Cleared first so that no query can report a path from half-filled arrays.
		generated = false;
		mStartIndex = startIndex;
		int startIndexX = mStartIndex % width;
		int startIndexY = mStartIndex / width;
		
		
		//Init dist dan visited
		for (int i = dist.length - 1; i >= 0; i--) {
			dist[i] = Integer.MAX_VALUE;
			visited[i] = false;
		}
		dist[startIndex] = 0;
		
		visitList[0] = startIndex;
		visitListSize = 1;
		
		int[] newx = new int[4];
		int[] newy = new int[4];
		int index, currentIndex, newIndex;
		int currentIndexX, currentIndexY; 
		int newXTile, newYTile;
		int type, d;
		boolean srcVisited;
		FogOfWar fog = map.getFogOfWar();
		boolean tileHidden, tileMemoryLapsed;
		// Label-correcting loop: a tile is queued again each time its distance drops, so it can be
		// expanded more than once, and the loop ends when no relaxation queues anything.
		while (visitListSize != 0) {

			// Ambil titik pertama dari list
			currentIndex = visitList[0];
			
			// Hapus titik pertama dari list
			for (index = 0; index < visitListSize - 1; index++) visitList[index] = visitList[index + 1];
			visitListSize--;    
			
			// Proses titik currentIndex
			currentIndexX = currentIndex % width;
			currentIndexY = currentIndex / width;
			visited[currentIndex] = true;
			
	        //up, down, left and right
	        newx[0] = currentIndexX; 
	        newx[1] = currentIndexX;
	        newx[2] = currentIndexX - 1; 
	        newx[3] = currentIndexX + 1;
	        newy[0] = currentIndexY - 1; 
	        newy[1] = currentIndexY + 1;
	        newy[2] = currentIndexY; 
	        newy[3] = currentIndexY;
	        
	        // moveIndex 0 is up, 1 down, 2 left and 3 right; the direction-specific penalties
	        // below depend on this order.
	        for (int moveIndex = 0; moveIndex < 4; moveIndex++) {

	        	newXTile = newx[moveIndex];
	        	newYTile = newy[moveIndex];
	        	newIndex = newXTile + width * newYTile;
	        	
	        	// Rows 0 to 2 are never entered, and newIndex is only used after this bounds
	        	// check.
	        	if (newXTile >= 0 && newXTile < width && newYTile >= 3 && newYTile < height) {
	        		type = map.getTileType(newIndex);
	        		tileHidden = fog.isTileFullyHidden(newIndex);
	        		tileMemoryLapsed = fog.isTileMemoryLased(newIndex);
	        		// Tile 44 yang terlihat tidak bisa dilewati
	        		if (!tileHidden && type == 44) continue;
	        			
	               srcVisited = visited[newIndex];  
	               visited[newIndex] = true;
	               // Every step costs 1 plus a penalty chosen below.
	               d = dist[currentIndex] + 1;	
	               
	               // A hidden tile whose memory has not lapsed costs a flat +20 whatever its type,
	               // since the type-44 block above only applies to visible tiles.
	               if (tileHidden && !tileMemoryLapsed) {
	            	   d += 20;
	               } else {
		               // Solid tiles add by type: 42 adds 60, 43 adds 120, 44 and 56 add 9999, and
		               // others add 20; for example, stepping from distance 3 into type 43 gives 3
		               // + 1 + 120 = 124 before the checks below.
		               if (map.isSolidTile(newXTile, newYTile)) {
		            	   
		                   type = map.getTileType(newIndex);
		                   switch (type) {
			                   case 42: {
			                	   d += 20 * 3;
			                	   break;
			                   }
			                   case 43: {
			            		   d += 20 * 6;
			            		   break;
			            	   }
		                   	
		                	case 44:
		                	case 56: {
		                		d += 9999;
		                		break;
		                	}
		                   	default: d += 20;
		                   }
		                   // Moving up into a solid tile adds 99999 unless its type is 31 to 40 or
		                   // 48 to 50. This makes such a step a last resort rather than a block.
		                   if (moveIndex == 0) {
		                	   switch (type) {
		                	   
			                	case 31:
			                	case 32:
			                	case 33:
			                	case 34:
			                	case 35:
			                	case 36:
			                	case 37:
			                	case 38:
			                	case 39:
			                	case 40:
			                	case 48:
			                	case 49:
			                	case 50:
			                		break;
			                	
			                	default:
			                		d += 99999;	                		
		                	}
		                   }
		                   // Moving down into type 54 adds 99999 when neither horizontal neighbour
		                   // is solid, or when the tile is on row 4.
		                   if (moveIndex == 1 && type == 54) {
		                	   if (!map.isSolidTile(newXTile - 1, newYTile) && !map.isSolidTile(newXTile + 1, newYTile)) {
		                		   d += 99999;
		                	   } else if (newYTile == 4) {
		                		   d += 99999;
		                	   }
		                   }
		                   // Without gold, types 31 to 38 get an extra 99999, so the path only
		                   // crosses them if nothing cheaper exists.
		                   if (!goTroughGold) {
		                	   switch (type) {
		                	   
		                	case 31:
		                	case 32:
		                	case 33:
		                	case 34:
		                	case 35:
		                	case 36:
		                	case 37:
		                	case 38:
		              
		                		d += 99999;
		                		
		                	}
		                   }
		            	   
		               } else {
		            	   // Non-solid tiles add 5. An upward step from a tile standing on type 54
		            	   // adds 99999 if that tile was entered sideways and the tile beyond it
		            	   // in the same direction is not solid.
		            	   d += 5;
		            	   if (moveIndex == 0 && (startIndex != currentIndex)) {
		            		   if (width + currentIndex < map.getLevelMapLength()) {
			            			if (map.getTileType(width + currentIndex) == 54) {
			            				index = prec[currentIndex];
			            				if (currentIndex == index + 1 && !map.isSolidTile(currentIndex + 1)) {
			            					d += 99999;
			            				}
			            				if (currentIndex == index - 1 && !map.isSolidTile(currentIndex - 1)) {
			            					d += 99999;
			            				}
			            				
			            			}
		            		   }
		            	   }
		               }
	               } 
	               // Only a strictly lower cost inside the window updates a tile, so on ties the
	               // first predecessor found is kept.
	               if ((dist[newIndex] > d) 
	            		   && (Math.abs(newXTile - startIndexX) < MAX_MOVE_X)
	            		   && (Math.abs(newYTile - startIndexY) < MAX_MOVE_Y)
	            		   ) {
	            	   visitList[visitListSize] = newIndex;
	            	   visitListSize++;
	            	   dist[newIndex] = d;
	            	   prec[newIndex] = currentIndex;
	               }	        		
	        	}
	        }
    	}
		// Timers restart so the arrows of the new path animate from the beginning.
		for (index = mTimer.length - 1; index >= 0; index--) {
			mTimer[index] = 0;
		}
		generated = true;
	}

	/**
	 * Paint shortest path apabila ada
	 * @param g
	 * @param destination
	 * @param offsetx
	 * @param offsety
	 * @param map
	 */
	public void doDraw(Graphics g, int destination, int offsetx, int offsety, ScrollingMap map) {
		
		//Kalau bisa, cari path nya
		if (isThereAPath(destination, map)) {
			// Walks prec from the destination back to the start, drawing each tile between them.
			// Neither the destination nor the start is drawn, and each tile's sprite is chosen
			// from its predecessor, itself and the tile after it toward the destination.
			int x = destination;
			int tmpX, tmpY, nextIndex;
			nextIndex = destination;
			while (x != mStartIndex) {
				tmpX = x % width;
				tmpY = x / width;
				if (x != destination) {
					// Tiles are 40 pixels square, shifted by the scroll offset.
					mSegments[getSegmentFrame(prec[x], x, nextIndex)].draw(g, tmpX * 40 - offsetx, tmpY * 40 - offsety, mTimer[x]);
				}
				nextIndex = x; 
				x = prec[x];
			}
		}
	}

	/**
	 * Update map arrowheadnya >_<!
	 * @param deltaTime
	 * @param destination
	 * @param arrivedAtDestination
	 * @param playerTileIndex
	 * @param state
	 */
	public void logicUpdate(int deltaTime, int destination, boolean arrivedAtDestination, int playerTileIndex, int state) {
		// State 0 leaves timers untouched.
		if (generated == false || state == 0) return;
		if (destination < 0 || destination >= dist.length || dist[destination] == Integer.MAX_VALUE) return;
		
		int x = destination;
		int tmpX, tmpY;
		while (x != mStartIndex) {
			tmpX = x % width;
			tmpY = x / width;
			// Only timers already started advance; each is clamped to the last frame of segment
			// 0's animation.
			if (x != destination && mTimer[x] > 0) {
				mTimer[x] = Math.min(mTimer[x] + deltaTime, mSegments[0].getAnimationLength() - 1);
			}
			x = prec[x];
		}
		
		// In state 1 the player's tile timer is started, after which later updates advance it.
		if (state == 1 && mTimer[playerTileIndex] == 0) {
			mTimer[playerTileIndex] = 1;
		}
	}
	
	/**
	 * Walks prec back from positionIndex until it reaches the current tile, remembering the
	 * previous tile visited, which is the first step away from the current tile. Same column
	 * returns 0 if that step goes up and 2 otherwise; different columns return GameEngine's left
	 * or right. For example, current (5,7) and next (5,6) give 0. It returns -1 when there is no
	 * path, an index leaves prec, or more than 300 steps pass.
	 */
	public int getWalkingDestinationDirection(int currentTileX, int currentTileY, int positionIndex, ScrollingMap map) {
		if (isThereAPath(positionIndex, map)) {
			int startIndex = currentTileX + width * currentTileY;
			int numberOfTriesAllowed = 300;
			int x = positionIndex, nextx = 0;
			int numberofTries = 0;
			int nextIndex = 0;
			int a1, a2;
			while (true) {
				if (x == startIndex) {
					nextIndex = nextx;
					a1 = nextIndex % width;
					a2 = nextIndex / width;
					
					if (currentTileX == a1) {
						if (currentTileY > a2) { 
							return 0;
						} else {
							return 2;
						}
					} else if (currentTileX > a1) {
						return GameEngine.DIRECTION_LEFT;
					} else {
						return GameEngine.DIRECTION_RIGHT;
					}
				} else {
					nextx = x;
					if (x > -1 && x < prec.length) {
						x = prec[x];
					} else {
						break;
					}
					if (++numberofTries > numberOfTriesAllowed) {
						break;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Cek apakah ada path ke target atau tidak (jarak < INFINITY)
	 * @param target Tile yang ingin dituju
	 * @param map 
	 * @return True apabila ada path ke target.
	 */
	public boolean isThereAPath(int target, ScrollingMap map) {
		// An index outside dist or an unreached tile means no path.
		if (!generated) return false;
		try {
			if (target <= -1 || target >= dist.length) {
				return false;
			}
			if (dist[target] == Integer.MAX_VALUE) return false;
		} catch (Exception e) {
			
		}

        return true;
    }
	
	/**
	 * Returns index segment yang harus digunakan berdasarkan 3 tile berurutan
	 * @param lastIndex
	 * @param currentIndex
	 * @param nextIndex
	 * @return Indeks segment
	 */
    private int getSegmentFrame(int lastIndex, int currentIndex, int nextIndex) {
    	// Chooses the sprite from the entry direction (last to current) and the exit direction
    	// (current to next). For example, last (2,5), current (2,6) and next (2,7) share a column
    	// with currentY > lastY, giving SEGMENT_DOWN.
    	int lastX, lastY, currentX, currentY, nextX, nextY;
    	lastX = lastIndex % width;
    	lastY = lastIndex / width;
    	currentX = currentIndex % width;
    	currentY = currentIndex / width;
    	nextX = nextIndex % width;
    	nextY = nextIndex / width;
    	
    	if (currentX == nextX) {
    		if (lastX == currentX) {
    			if (currentY > lastY) {
    				return SEGMENT_DOWN;
    			} else return SEGMENT_UP;
    		} else {
    			if (currentY > nextY) {
    				if (currentX > lastX) {
    					return SEGMENT_LEFT_UP;
    				} else return SEGMENT_RIGHT_UP;
    			}
    			if (currentX > lastX) {
					return SEGMENT_LEFT_DOWN;
				} else return SEGMENT_RIGHT_DOWN;
    		}
    	} else {
    		// Here the path leaves the tile sideways: a horizontal entry gives a straight piece,
    		// and a vertical entry gives a corner chosen by both directions.
    		if (lastY == currentY) {
    			if (currentX < lastX) {
    				return SEGMENT_RIGHT;
    			} else return SEGMENT_LEFT;
    		} else {
    			if (currentX > nextX) {
    				if (currentY > lastY) {
    					return SEGMENT_DOWN_RIGHT;
    				} else return SEGMENT_UP_RIGHT;
    			}
        		if (currentY > lastY) {
        			return SEGMENT_DOWN_LEFT;
    			} else return SEGMENT_UP_LEFT;
    
    		}
    	}
    }
}
