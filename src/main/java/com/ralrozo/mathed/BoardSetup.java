/*
 * Builds a fresh 8x8 board of GameCell objects for one round. It sets MathedGame's pause and frame
 * start times to the current frame time and zeroes its frame counters. It then draws each cell's
 * number from GameConfig.operation and the pack selected on GameScreen2, clears the cell flags,
 * and computes screen and text positions. Tones come from a random list indexed by a per-cell
 * pattern, except pattern 7, which a second pass paints as diagonal stripes using the static
 * fields as running state.
 */
package com.ralrozo.mathed;

import android.graphics.Color;

import com.ralrozo.an.game.GameScreen2;

public final class BoardSetup {
	/**
	 * Pattern 7 state for the stripes below the main diagonal. diagRow is the first index where
	 * the next stripe starts, and diagLength is the last second index it reaches. Their sum stays
	 * 7, so each stripe ends on the board edge.
	 */
	static int diagRow;
	/**
	 * rowLimit and diagCol play the same roles for the stripes on the other side of the diagonal;
	 * diagCol rises and rowLimit falls by one per stripe.
	 */
	static int rowLimit;
	static int diagLength;
	static int diagCol;
	/**
	 * Cycles 1, 2, 3 across all fourteen off-diagonal stripes to choose each stripe's tone, and
	 * carries over from the first stripe group to the second.
	 */
	static int patternIndex;
	/**
	 * Fills all 64 cells of the 8x8 board for the current operation and pack. It then resets cell
	 * state, sets screen positions, and assigns each cell a tone from the GameConfig.tonePattern
	 * layout. The static diagonal fields are reset here before the tone pattern 7 pass uses them.
	 */
	public static void initBoard(int valueRange, int minValue,GameCell[][] cells)
	{    
		// Counts every draw equal to 1 across the whole board and is compared with the selected
		// pack's threshold.
		int numberOnes = 0;
		MathedGame.pauseStart = MathedGame.frameTime;
		MathedGame.frameStart = MathedGame.frameTime;
		MathedGame.frameCounter = 0;
		MathedGame.frameRatio = 0;
		// Anti-diagonal cursor for tone patterns 4 and 5, starting at (0, 7); it steps one cell
		// along the anti-diagonal each time the cell it points at is visited.
		int antiDiagCol=7;
		int antiDiagRow=0;
		// Patterns other than tone pattern 1 read indexes 0 and 1, so they need at least two tones.
		int[] tones = new int[GameConfig.toneCount];
		int lastToneValue = 0;
		// pick the tones, each one different from the one before it
		for(int i = 0; i<GameConfig.toneCount;i++)
		{
			// Only neighbours in the list are forced apart, so a list such as 3, 5, 3 is allowed.
			do{
				tones[i] = MathedGame.randomInt(7, 1);
			}while(lastToneValue == tones[i]);
			lastToneValue = tones[i];
		}
		// After one full pass diagRow and diagCol end at 8, so a later call without these resets
		// would paint no stripes.
		diagRow = 1; 
		rowLimit = 7;         
		diagCol = 1;
		diagLength = 6;
		patternIndex = 1;
        // i1 is the horizontal index and j1 the vertical one, as drawX uses i1 and drawY uses j1.
        // Every cells[i1][j1] is dereferenced, so all 64 entries must already exist.
        for(int i1 = 0; i1<8; i1++){            
            for(int j1 = 0; j1<8; j1++)
            {                
                // Operations 1, 2, 3 and 5 draw with (valueRange, minValue) and count a 1. Once
                // numberOnes passes the pack's threshold, every later cell is redrawn with
                // (valueRange-1, minValue+1), whatever it drew. Packs whose case is empty leave
                // the cell's earlier value in place. The packs that do draw step by five: 0, 5, 10
                // and 15 here.
                if(GameConfig.operation == 1)
                {      
                    int drawn = MathedGame.randomInt(valueRange,minValue);
                    if(drawn == 1)numberOnes++;
                    
                    switch(GameScreen2.getSelectedPack())
                    {
                    // Example for pack 0: the first five draws of 1 are kept, and the draw that
                    // brings numberOnes to 6 and every cell after it use the shifted arguments.
                    case 0: if (numberOnes > 5) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                    	
                            cells[i1][j1].value = drawn;
                    }break;
                    case 1:
                            break;
                    case 2:
                            break;
                    case 3:
                            break;
                    case 4:
                            break;
                    // Pack 5 keeps four ones and pack 10 two. Pack 15 has threshold 0, so its
                    // first 1 and every cell after it are already replaced.
                    case 5: if (numberOnes > 4) {
                    		cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    case 6:
                            break;
                    case 7:
                            break;
                    case 8:
                            break;
                    case 9: 
                            break;
                    case 10: 
                    	if (numberOnes > 2) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    case 11:
                            break;
                    case 12:
                            break;
                    case 13:
                            break;
                    case 14:
                            break;
                    case 15:    
                    if (numberOnes > 0) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    case 16:
                            break;
                    case 17:
                            break;
                    case 18:
                            break;
                    case 19:
                            break;
                    
                    }
                }                
                if(GameConfig.operation == 2)
                {      
                    int drawn = MathedGame.randomInt(valueRange,minValue);
                    if(drawn == 1)
                    {
                            numberOnes++;
                    }
                    switch(GameScreen2.getSelectedPack())
                    {
                    // Packs 1, 6, 11 and 16 keep five, three, two and zero ones before the shifted
                    // draw takes over.
                    case 1: 
                    	if (numberOnes > 5) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                    	
                            cells[i1][j1].value = drawn;
                    }
                            break;
                    case 6: if (numberOnes > 3) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    case 11:if (numberOnes > 2) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                                
                    }        
                    break;
                    case 16:if (numberOnes > 0) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    // Only operation 2 has a default branch, so every pack without its own case
                    // still gets the plain draw.
                    default:
                            cells[i1][j1].value = drawn;
                            break;
                    }
                }
                if(GameConfig.operation == 3)
                {                                    
                    int drawn = MathedGame.randomInt(valueRange,minValue);
                    if(drawn == 1)
                    {
                            numberOnes++;
                    }
                    switch(GameScreen2.getSelectedPack())
                    {
                    case 0: 
                            break;
                    case 1: 
                            break;
                    case 2:
                    	// Packs 2, 7, 12 and 17 use thresholds of five, three, two and zero.
                    	if (numberOnes > 5) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                    	
                            cells[i1][j1].value = drawn;
                    }
                            break;
                    case 3:
                            break;
                    case 4:
                            break;
                    case 5: 
                            break;
                    case 6: 
                            break;
                    case 7: if (numberOnes > 3) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    case 8:
                            break;
                    case 9:
                            break;
                    case 10:
                            break;
                    case 11: 
                            break;
                    case 12:if (numberOnes > 2) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                            break;
                    case 13:
                            break;
                    case 14:
                            break;
                    case 15:
                            break;
                    case 16:
                            break;
                    case 17:if (numberOnes > 0) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    case 18:
                            break;
                    case 19:
                            break;
                    }
                }
                // Operation 4 ignores the valueRange and minValue arguments and numberOnes; the
                // cell value is a product.
                if(GameConfig.operation == 4)
                {      
                    // The limit is 30, except in packs 3, 8, 13 and 18, where GameConfig.valueRange
                    // is used instead.
                    int limit =30;
            		if (GameScreen2.getSelectedPack() == 3) {
            			limit =GameConfig.valueRange;
            		}
            		else if (GameScreen2.getSelectedPack() == 8) {
            			limit =GameConfig.valueRange;
            		}
            		else if (GameScreen2.getSelectedPack() == 13) {
            			limit =GameConfig.valueRange;
            		}
            		else if (GameScreen2.getSelectedPack() == 18) {
            			limit =GameConfig.valueRange;
            		}
                    
                    // draw products until one falls below the limit
                    do
                    {
                            // The product is stored straight into the cell, and the loop ends only
                            // once a drawn product is below limit.
                            int firstFactor = MathedGame.randomInt((GameConfig.firstFactorLimit - 1), 1);
                            int secondFactor = MathedGame.randomInt((GameConfig.secondFactorLimit - 1), 1);
                            cells[i1][j1].value = firstFactor * secondFactor;
                            
                    } while(cells[i1][j1].value>=limit);
                }
                if(GameConfig.operation == 5)
                {                                    
                    int drawn = MathedGame.randomInt(valueRange,minValue);
                    if(drawn == 1)
                    {
                            numberOnes++;
                    }
                    switch(GameScreen2.getSelectedPack())
                    {
                    case 0: 
                            break;
                    case 1: 
                            break;
                    case 2:
                            break;
                    case 3:
                            break;
                    case 4: 
                    	// Packs 4, 9, 14 and 19 use thresholds of five, three, two and zero.
                    	if (numberOnes > 5) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                    	
                            cells[i1][j1].value = drawn;
                    }
                            break;
                    case 5: 
                            break;
                    case 6: 
                            break;
                    case 7:
                            break;
                    case 8: 
                            break;
                    case 9: if (numberOnes > 3) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    case 10:
                            break;
                    case 11:
                            break;
                    case 12:
                            break;
                    case 13:
                            break;
                    case 14: if (numberOnes > 2) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    case 15:
                            break;
                    case 16:
                            break;
                    case 17:
                            break;
                    case 18:
                            break;
                    case 19: if (numberOnes > 0) {
                            cells[i1][j1].value = MathedGame.randomInt(valueRange-1,minValue+1);
                    } else {
                            cells[i1][j1].value = drawn;
                    }        
                    break;
                    }
                }
                // These flags are reset for every cell, whatever the operation, so a reused board
                // starts unflagged.
                cells[i1][j1].active = true;
                cells[i1][j1].selected = false;
                cells[i1][j1].marked = false;
                cells[i1][j1].used = false;
                cells[i1][j1].picked = false;
                // Cells are 40 units apart in base coordinates before scaling. For example, i1=3
                // and j1=3 give drawX 118 and drawY 195.
                cells[i1][j1].drawX=(i1 * 40)-2;
                // drawY is offset by 75 base units, so the vertical positions run from 75 for j1=0
                // to 355 for j1=7.
                cells[i1][j1].drawY=(j1 * 40)+75;
                cells[i1][j1].floatVisible =false;
                cells[i1][j1].hinted = false;
                // This centres the text on the cell: the midpoint drawX+20 is scaled, then half the
                // text width is subtracted. It must run after the value is set, because the width
                // is measured from the value.
                cells[i1][j1].textX = (int)(MathedGame.scaleX2(cells[i1][j1].drawX + 20) - (int)(MathedGame.cellTextPaint.measureText(cells[i1][j1].value + "") / 2.0F));
                // textY is 28 units below the cell's top edge, scaled like textX; for j1=0 that is
                // scaleY2(103).
                cells[i1][j1].textY = (int)(MathedGame.scaleY2(cells[i1][j1].drawY + 28));
                // Row 0 becomes white and row 1 yellow (255, 255, 0) for every cell.
                cells[i1][j1].rgb[0][0] = 255; 
                cells[i1][j1].rgb[0][1] = 255;
                cells[i1][j1].rgb[0][2] = 255;

                cells[i1][j1].rgb[1][0] = 255; 
                cells[i1][j1].rgb[1][1] = 255;
                cells[i1][j1].rgb[1][2] = 0;

                // The shared cellTextPaint is recoloured for each cell, so after the loop it holds
                // the last cell's row 0 colour, white.
                MathedGame.cellTextPaint.setColor(Color.rgb(cells[i1][j1].rgb[0][0], cells[i1][j1].rgb[0][1], cells[i1][j1].rgb[0][2]));
                // tone pattern of the board
                if(GameConfig.tonePattern == 1) cells[i1][j1].tone = tones[MathedGame.randomInt(GameConfig.toneCount, 0)];
                // Pattern 2 gives tones[0] to the 28-cell cross formed by index 3 or 4 in either
                // direction, and tones[1] to the four 3x3 corner blocks.
                if(GameConfig.tonePattern == 2) if( i1 == 4 || i1 == 3 || j1 == 3 || j1 == 4) cells[i1][j1].tone =tones[0];else cells[i1][j1].tone =tones[1];
	            // Pattern 3 is a checkerboard: tones[0] where i1+j1 is even, such as (0,0) or
	            // (1,1), and tones[1] where it is odd.
	            if(GameConfig.tonePattern == 3) if( ( i1 % 2) == 0)if( ( j1 % 2) == 0)cells[i1][j1].tone = tones[0];else cells[i1][j1].tone = tones[1];else if( ( j1 % 2) != 0)cells[i1][j1].tone = tones[0];else cells[i1][j1].tone = tones[1];
	            // Pattern 4 gives tones[0] to both diagonals. The anti-diagonal test relies on
	            // i1-then-j1 visiting order: (0,7) is reached first, the cursor moves to (1,6),
	            // the next i1 pass reaches it, and so on through every cell with i1+j1 == 7.
	            if(GameConfig.tonePattern == 4) if(j1 == antiDiagCol && i1==antiDiagRow){cells[i1][j1].tone =tones[0];antiDiagRow++;antiDiagCol--;}else if(i1 == j1){cells[i1][j1].tone =tones[0];}else{cells[i1][j1].tone =tones[1];}
	            // This is the tone pattern 4 X pattern, plus the four middle cells on each edge of
	            // the board.
	            if(GameConfig.tonePattern == 5) if(j1 == antiDiagCol && i1==antiDiagRow){cells[i1][j1].tone =tones[0];antiDiagRow++;antiDiagCol--;}else if(i1 == j1){cells[i1][j1].tone =tones[0];}else if( i1 == 0 && j1 == 3 || i1 == 7 && j1 == 3 || i1 ==0 && j1 == 4 || i1 == 7 && j1 == 4)cells[i1][j1].tone =tones[0]; else if( j1 == 0 && i1 == 3 || j1 == 7 && i1 == 3 || j1 ==0 && i1 == 4 || j1 == 7 && i1 == 4)cells[i1][j1].tone =tones[0]; else cells[i1][j1].tone =tones[1];
	            // Pattern 6 gives tones[1] only to the 16 cells whose indexes both lie in {0, 3,
	            // 4, 7}, such as (0,0) and (3,4).
	            if(GameConfig.tonePattern == 6) if((i1 == 1||i1 == 2)||(j1==1||j1==2)||(j1==5||j1==6)||(i1==5||i1==6))cells[i1][j1].tone =tones[0]; else cells[i1][j1].tone =tones[1];
	            // Patterns 8 and 9 stripe by the parity of i1 and of j1. Patterns 10 and 11 give
	            // tones[0] to the band 2 to 5 of i1 or of j1, and pattern 12 to the centre 4x4
	            // square. Pattern numbers outside 1 to 12 leave tone untouched.
	            if(GameConfig.tonePattern == 8) if( ( i1 % 2) == 0)cells[i1][j1].tone = tones[0];else cells[i1][j1].tone = tones[1];
	            if(GameConfig.tonePattern == 9) if( ( j1 % 2) == 0)cells[i1][j1].tone = tones[0];else cells[i1][j1].tone = tones[1];
	            if(GameConfig.tonePattern == 10) if(i1 == 3 || i1 == 4 || i1 == 2 || i1 == 5)cells[i1][j1].tone =tones[0]; else cells[i1][j1].tone =tones[1];
	            if(GameConfig.tonePattern == 11) if(j1 == 3 || j1 == 4 || j1 == 2 || j1 == 5)cells[i1][j1].tone =tones[0]; else cells[i1][j1].tone =tones[1];
	            if(GameConfig.tonePattern == 12) if(j1 >= 2 && j1 <= 5 && i1 >= 2 && i1 <= 5)cells[i1][j1].tone =tones[0]; else cells[i1][j1].tone =tones[1];
	            
            }
        }
        // Pattern 7 writes the literal tones 2, 3 and 4 rather than entries of tones. Of the 64
        // visits, only (0,0), the seven cells (0, j1) and the seven cells (i1, 0) do work, and
        // each paints a whole diagonal.
        if(GameConfig.tonePattern == 7){
        	// diagonal stripes cycling through three tones
        	for( int i1 = 0; i1<8; i1++){ 
        		for(int j1 = 0; j1<8; j1++){
        			if( j1==0&&i1==0){
        				// The main diagonal, where both indexes are equal, always gets tone 4.
        				for(int i = 0, j = 0; i<=7 && j <= 7; i++, j++){cells[i][j].tone = 4;}
        					}
        			else
        				if (i1 ==0 && j1 != i1 &&j1<8&&j1>=0&&i1<8&&i1>=0)
        					{
        		                    // Paints the stripe that starts at (diagRow, 0); for diagRow 1
        		                    // that runs from (1,0) to (7,6), seven cells, and both loop
        		                    // tests end together.
        		                    for(int i = diagRow, j = 0; i<=7 && j <= diagLength; i++, j++)
        		                    {
        		                        // Tones cycle 3, 2, 4, so the seven stripes moving away
        		                        // from the diagonal get 3, 2, 4, 3, 2, 4, 3, and
        		                        // patternIndex is left at 2.
        		                        if(patternIndex == 1){ cells[i][j].tone = 3;}else if(patternIndex == 2){ cells[i][j].tone = 2;}else{ cells[i][j].tone = 4;}
        		                    }
        		                    diagRow++;
        		                    diagLength--;
        		                    if(patternIndex < 3)
        		                    {
        		                            patternIndex++;
        		                    }
        		                    else
        		                    {
        		                            patternIndex = 1;
        		                    }
        				}
        				else if (j1 ==0 && j1 != i1 &&j1<8&&j1>=0&&i1<8&&i1>=0)
        				{
        		                    // These stripes fill cells[j][diagCol+j]; for diagCol 1 that
        		                    // runs from (0,1) to (6,7), and the i <= 7 test ends each
        		                    // stripe first.
        		                    for(int i = diagCol, j = 0; j <= rowLimit && i <= 7; j++, i++)
        		                    {
        		                        // This branch maps 1, 2, 3 to 4, 2, 3 and starts at
        		                        // patternIndex 2, so the stripes read 2, 3, 4, 2, 3, 4, 2
        		                        // moving away from the diagonal. With 3 on the other side,
        		                        // no two neighbouring stripes share a tone.
        		                        if(patternIndex == 1){ cells[j][i].tone = 4;}else if(patternIndex == 2){ cells[j][i].tone = 2;}else{ cells[j][i].tone = 3;}
        		                    }
        		                    diagCol++;
        		                    rowLimit--;
        		                    if(patternIndex < 3){ patternIndex++;}else{ patternIndex = 1;}
        		            }
        				 }
        			}
        }
    }
}
