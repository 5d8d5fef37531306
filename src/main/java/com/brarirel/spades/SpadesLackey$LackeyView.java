package com.brarirel.spades;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square scoreboard with four seats around the edges. Each seat is drawn in one unrotated frame,
 * then turned a quarter turn per seat index. Nothing is drawn in modes below 6, in modes 15 to 17,
 * or while showWhatsNew is set.
 */
public class SpadesLackey$LackeyView extends View {
	
	/**
	 * Counts 0 to 11 and advances once per onDraw, so even and odd frames alternate.
	 */
	private float animFrame = 0.0F;
	private Path cardPath = new Path();
	
	private MaskFilter blurFilter;
	private Paint yellowStrokePaint;
	private Paint redStrokePaint;
	private Paint blueStrokePaint;
	private Paint yellowStrokeCopyPaint;
	private Paint redGlowPaint;
	private Paint blueGlowPaint;
	private Paint highlightPaint;
	private Paint magentaStrokePaint;
	private Paint dimPaint;
	private Paint greenMaskPaint;
	private Paint bidPurplePaint;
	private Paint bidOutlinePaint;
	private Paint valuePaint;
	private Paint labelPaint;
	private Paint yellowFillPaint;
	private Paint yellowTextPaint;
	private Paint cutTextPaint;
	private Paint touchTextPaint;
	private Paint scorePaint;
	private Paint whitePaint;
	private Paint blackPaint;
	private Paint shadowPaint;
	private Paint gradientPaint;
	private Paint scoreShadowPaint;
	private Paint scoreOutlinePaint;
	
	/**
	 * Toggled once per frame and once per seat in the first pass, so neighbouring seats blink out
	 * of phase.
	 */
	boolean blinkPhase;
	 {
		 blinkPhase = false;
	 }

    public SpadesLackey$LackeyView(Context paramContext, AttributeSet paramAttributeSet)
    {
      super(paramContext, paramAttributeSet);
    }
    
    /**
     * Call once, before the first draw and after screenWidth, density and fontBold are set. Sizes
     * and the path are fixed here, and the path is never reset, so a second call adds a second
     * triangle.
     */
    public final void initPaints(){
    	// Shared by dimPaint, greenMaskPaint and highlightPaint.
    	blurFilter = new BlurMaskFilter(20.0F, BlurMaskFilter.Blur.SOLID);
		
		// Triangle from the bottom corners to just below the centre of the square view
		cardPath.moveTo(2.0F, SpadesLackey.screenWidth - 2);
		// Apex is 15 dp below the centre. With screenWidth 480 and density 1.5, the apex is (240,
		// 262.5).
		cardPath.lineTo(SpadesLackey.screenWidth / 2, SpadesLackey.screenWidth / 2 + 15.0F * SpadesLackey.density);
		cardPath.lineTo(SpadesLackey.screenWidth - 2, SpadesLackey.screenWidth - 2);
		cardPath.close();
		
		cutTextPaint = new Paint(1);
		cutTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		cutTextPaint.setTextScaleX(1.3F);
		cutTextPaint.setTypeface(SpadesLackey.fontBold);
		cutTextPaint.setTextSize(30.0F * SpadesLackey.density);
		// -16777216 is opaque black (0xFF000000).
		cutTextPaint.setShadowLayer(2.0F, 0.0F, 0.0F, -16777216);
		
		touchTextPaint = new Paint(1);
		touchTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		touchTextPaint.setTextScaleX(1.3F);
		touchTextPaint.setShadowLayer(3.0F, 0.0F, 0.0F, Color.rgb(0, 0, 0));
		touchTextPaint.setTextSize(14.0F * SpadesLackey.density);
		
		dimPaint = new Paint(1);
		dimPaint.setStyle(Paint.Style.FILL);
		dimPaint.setAlpha(128);
		dimPaint.setMaskFilter(blurFilter);
		
		greenMaskPaint = new Paint(1);
		greenMaskPaint.setStyle(Paint.Style.FILL);
		greenMaskPaint.setMaskFilter(blurFilter);
		greenMaskPaint.setARGB(200, 32, 254, 32);

	    yellowStrokePaint = new Paint(1);
	    yellowStrokePaint.setStyle(Paint.Style.STROKE);
	    yellowStrokePaint.setStrokeWidth(4.0F);
	    yellowStrokePaint.setARGB(200, 255, 211, 4);
	    yellowStrokePaint.setShadowLayer(4.0F, 0.0F, 0.0F, Color.argb(200, 40, 30, 1));
		
		redStrokePaint = new Paint(1);
		redStrokePaint.setStyle(Paint.Style.STROKE);
		redStrokePaint.setStrokeWidth(2.0F);
		redStrokePaint.setARGB(200, 255, 5, 5);
		
	    blueStrokePaint = new Paint(1);
	    blueStrokePaint.setStyle(Paint.Style.STROKE);
	    blueStrokePaint.setStrokeWidth(2.0F);
	    blueStrokePaint.setARGB(200, 4, 5, 252);
	    
	    yellowStrokeCopyPaint = new Paint(1);
	    // Copies the red stroke's style and 2 px width, then changes only the colour. Edits to
	    // redStrokePaint made above this line carry over.
	    yellowStrokeCopyPaint.set(redStrokePaint);
	    yellowStrokeCopyPaint.setARGB(200, 255, 211, 4);
	    
		valuePaint = new Paint(1);
		valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		valuePaint.setARGB(255, 235, 205, 5);
		valuePaint.setTypeface(SpadesLackey.fontBold);
		valuePaint.setTextSize(48.0F * SpadesLackey.density);
		valuePaint.setTextScaleX(2.0F);
		valuePaint.setShadowLayer(2.0F, 0.0F, 0.0F, Color.rgb(0, 0, 0));
		valuePaint.setStrokeWidth(2.0F);
		valuePaint.setStrokeCap(Paint.Cap.SQUARE);
		
		whitePaint = new Paint();
	    whitePaint.setColor(Color.rgb(255, 255, 255));
		
		labelPaint = new Paint(1);
		labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		labelPaint.setTextScaleX(1.3F);
		labelPaint.setTypeface(SpadesLackey.fontBold);
		labelPaint.setShadowLayer(2.0F, 0.0F, 0.0F, -16777216);
		labelPaint.setARGB(255, 255, 255, 0);
		labelPaint.setTextSize(20.0F * SpadesLackey.density);
		
		bidPurplePaint = new Paint(1);
		// Inherits valuePaint's shadow, stroke width and cap. Only size, scale, style and colour
		// are replaced.
		bidPurplePaint.set(valuePaint);
		bidPurplePaint.setStyle(Paint.Style.FILL);
		bidPurplePaint.setTextScaleX(1.5F);
		bidPurplePaint.setTextSize(52.0F * SpadesLackey.density);
		bidPurplePaint.setTypeface(SpadesLackey.fontBold);
		bidPurplePaint.setARGB(255, 192, 0, 192);
		
		bidOutlinePaint = new Paint(1);
		// Built after bidPurplePaint is final, so the outline shares its 52 dp size and 1.5 scale
		// and lines up with the fill.
		bidOutlinePaint.set(bidPurplePaint);
		bidOutlinePaint.setStyle(Paint.Style.STROKE);
		bidOutlinePaint.setColor(Color.YELLOW);
		bidOutlinePaint.setStrokeWidth(1.0F * SpadesLackey.density);
		
		shadowPaint = new Paint(1);
	    shadowPaint.setShadowLayer(4.0F, 0.0F, 0.0F, -16777216);
	    shadowPaint.setStyle(Paint.Style.STROKE);
	    shadowPaint.setStrokeWidth(3.0F);
	    
	    blackPaint = new Paint();
	    blackPaint.setColor(-16777216);
		
		yellowTextPaint = new Paint(1);
		yellowTextPaint.setStyle(Paint.Style.STROKE);
		yellowTextPaint.setStrokeWidth(2.0F);
		yellowTextPaint.setTextSize(40.0F * SpadesLackey.density);
		yellowTextPaint.setTypeface(SpadesLackey.fontBold);
		yellowTextPaint.setColor(Color.rgb(255, 225, 5));
		yellowTextPaint.setTextScaleX(1.45F);
		
		yellowFillPaint = new Paint(1);
		// Fill twin of yellowTextPaint. Text drawn with both gets a fill plus an outline of the
		// same size.
		yellowFillPaint.set(yellowTextPaint);
		yellowFillPaint.setStyle(Paint.Style.FILL);
		
		scorePaint = new Paint(1);
		scorePaint.setStyle(Paint.Style.FILL);
		scorePaint.setTypeface(SpadesLackey.fontBold);
		scorePaint.setColor(Color.rgb(255, 255, 255));
		scorePaint.setTextSize(48.0F * SpadesLackey.density);
		scorePaint.setTextScaleX(1.2F);
	    
	    scoreOutlinePaint = new Paint(1);
	    scoreOutlinePaint.setStyle(Paint.Style.STROKE);
	    scoreOutlinePaint.setTypeface(SpadesLackey.fontBold);
	    scoreOutlinePaint.setColor(-16777216);
	    scoreOutlinePaint.setTextSize(48.0F * SpadesLackey.density);
	    scoreOutlinePaint.setStrokeWidth(2.0F);
	    scoreOutlinePaint.setShadowLayer(1.0F, 0.0F, 0.0F, Color.rgb(0, 0, 0));
	    scoreOutlinePaint.setTextScaleX(1.2F);
	    
	    scoreShadowPaint = new Paint(1);
	    scoreShadowPaint.setStyle(Paint.Style.STROKE);
	    scoreShadowPaint.setShadowLayer(1.0F, 1.0F, 1.0F, -16777216);
	    scoreShadowPaint.setTypeface(SpadesLackey.fontBold);
	    scoreShadowPaint.setTextSize(36.0F * SpadesLackey.density);
	    scoreShadowPaint.setColor(Color.rgb(255, 200, 0));
	    
	    highlightPaint = new Paint(1);
	    highlightPaint.setStyle(Paint.Style.FILL);
	    highlightPaint.setMaskFilter(blurFilter);
	    
	    redGlowPaint = new Paint(1);
	    redGlowPaint.setStyle(Paint.Style.STROKE);
	    redGlowPaint.setStrokeWidth(4.0F);
	    redGlowPaint.setARGB(255, 255, 0, 0);
	    redGlowPaint.setShadowLayer(4.0F, 0.0F, 0.0F, Color.RED);
	    
	    blueGlowPaint = new Paint(1);
	    blueGlowPaint.setStyle(Paint.Style.STROKE);
	    blueGlowPaint.setStrokeWidth(4.0F);
	    blueGlowPaint.setARGB(255, 0, 0, 255);
	    blueGlowPaint.setShadowLayer(4.0F, 0.0F, 0.0F, Color.BLUE);
	    
	    magentaStrokePaint = new Paint(1);
	    magentaStrokePaint.setStyle(android.graphics.Paint.Style.STROKE);
	    magentaStrokePaint.setStrokeWidth(4.0F);
	    magentaStrokePaint.setARGB(255, 255, 0, 255);
	    magentaStrokePaint.setShadowLayer(4.0F, 0.0F, 0.0F, Color.argb(200, 40, 30, 1));
		
		gradientPaint = new Paint(1);
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setAlpha(200);
		// The gradient repeats every 20 px along the diagonal.
		LinearGradient localLinearGradient = new LinearGradient(0.0F, 0.0F, 20.0F, 20.0F, Color.rgb(254, 0, 0), Color.rgb(243, 40, 100), Shader.TileMode.REPEAT);
		gradientPaint.setShader(localLinearGradient);

    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
      super.onDraw(canvas);
      blinkPhase = !blinkPhase;
      // Wraps after 11, giving a 12-frame cycle.
      animFrame = animFrame == 11.0F ? 0.0F : animFrame + 1.0F;
      int opaqueAlpha;
      int dimAlpha;

      // With animation off, the alphas stay fixed. Otherwise they swap on odd frames, so paired
      // texts pulse opposite each other.
      if (!SpadesLackey.animationEnabled || animFrame % 2.0F == 0.0F) {
    	  dimAlpha = 128;
          opaqueAlpha = 255;
      } else {
    	  dimAlpha = 255;
          opaqueAlpha = 128;
      }

      // Returns before inGame is set. Mode values 0 and 1 are already covered by the < 6 test.
      if ((SpadesLackey.gameMode == 1) || (SpadesLackey.gameMode == 0) || (SpadesLackey.showWhatsNew) || (SpadesLackey.gameMode == 15) || (SpadesLackey.gameMode == 16) || (SpadesLackey.gameMode == 17) || (SpadesLackey.gameMode < 6)) return;
      int blinkVal;
      int dealerIdx;
      canvas.drawBitmap(SpadesLackey.spadeBitmap, 0.0F, 0.0F, null);
      SpadesLackey.inGame = true;

      // Start seat is the dealer in mode 6 and the current bidder otherwise. The loop advances
      // before drawing, so this seat is drawn last.
      if (SpadesLackey.gameMode == 6) {
    	  dealerIdx = SpadesLackey.dealer;
      } else {
    	  dealerIdx = SpadesLackey.currentBidder;
      }
     
      // First pass: the seat markers, each seat rotated a further quarter turn
      for (int i = 0; i < 4; i++) {
		// Seat index wraps from 3 to 0.
		dealerIdx = dealerIdx >= 3 ? 0 : dealerIdx + 1;
		canvas.save();
        // Each rotate-plus-translate maps the square onto itself. Seat 0 sits on the bottom edge,
        // 1 on the left, 2 on the top and 3 on the right.
        if (dealerIdx > 0) {
        	canvas.rotate(90.0F);
        	canvas.translate(0.0F, -SpadesLackey.screenWidth);
        }
        if (dealerIdx > 1) {
        	canvas.rotate(90.0F);
        	canvas.translate(0.0F, -SpadesLackey.screenWidth);
        }
        if (dealerIdx > 2) {
        	canvas.rotate(90.0F);
        	canvas.translate(0.0F, -SpadesLackey.screenWidth);
        }

        // -1 marks an empty seat. It gets only a dim triangle and is skipped in the second pass.
        // Other values are player indexes.
        if (SpadesLackey.seatPositions[dealerIdx] == -1) {
        	canvas.drawPath(cardPath, dimPaint);
        } else {
          int dealerPos = SpadesLackey.seatPositions[dealerIdx];
          // Highlighted seats: the dealer in mode 6, every seat in mode 8, and in mode 9 player
          // winner-1. In team play the partner winner+1 is also highlighted. Example: winner 1
          // highlights players 0 and 2.
          if (((SpadesLackey.gameMode == 6) && (dealerPos == SpadesLackey.dealer)) || (SpadesLackey.gameMode == 8) || ((SpadesLackey.gameMode == 9) && ((dealerPos == SpadesLackey.winner - 1) || ((SpadesLackey.teamPlay) && (dealerPos == SpadesLackey.winner + 1))))) {
            // Reneging overrides every other highlight.
            if (SpadesLackey.reneged[dealerPos]) {
            	canvas.drawPath(cardPath, gradientPaint);
            } else if ((SpadesLackey.gameMode != 8) && (SpadesLackey.gameMode != 6)) {
            	greenMaskPaint.setShader(SpadesLackey.gradients[((animFrame % 2.0F == 0.0F) ? 4 : 5)]);
            	canvas.drawPath(cardPath, greenMaskPaint);
            	canvas.drawPath(cardPath, yellowStrokePaint);
            } else {
              // Gradients 0 and 1 are used for the trick winner or the dealer, 2 and 3 for the
              // others.
              if ((dealerPos == SpadesLackey.trickWinner) || (SpadesLackey.gameMode == 6)) {
            	  blinkVal = blinkPhase ? 1 : 0;
              } else {
            	  blinkVal = blinkPhase ? 3 : 2;
              }
              highlightPaint.setShader(SpadesLackey.gradients[blinkVal]);
              // Counts down once per highlighted seat, not once per frame. Meanwhile only the
              // trick winner's seat is painted, using whatever shader greenMaskPaint last held.
              if (SpadesLackey.pendingEffect > 0) {
            	  SpadesLackey.pendingEffect -= 1;
            	  if (dealerPos == SpadesLackey.trickWinner) {
            		  canvas.drawPath(cardPath, greenMaskPaint);
            	  }
              } else {
            	  canvas.drawPath(cardPath, highlightPaint);
              }
              // Team colour here follows seat index parity: even seats red, odd seats blue.
              if (SpadesLackey.teamPlay) {
            	  Paint activeGlow;
            	  if (dealerIdx % 2 == 0) {
            		  activeGlow = redGlowPaint;
            	  } else {
            		  activeGlow = blueGlowPaint;
            	  }
                  canvas.drawPath(cardPath, activeGlow);
              } else {
            	  canvas.drawPath(cardPath, magentaStrokePaint);
              }
            }
          }
          else if (SpadesLackey.teamPlay) {
        	  canvas.drawPath(cardPath, dimPaint);
            if (dealerIdx % 2 == 0) {
            	canvas.drawPath(cardPath, redStrokePaint);
            } else {
            	canvas.drawPath(cardPath, blueStrokePaint);
            }
          }
          else {
        	  canvas.drawPath(cardPath, dimPaint);
        	  canvas.drawPath(cardPath, yellowStrokeCopyPaint);
          }
        }
        // Undo the rotation before the next seat.
        canvas.restore();
        // Four toggles per frame leave blinkPhase as it was after the per-frame toggle.
        blinkPhase = !blinkPhase;
      }

      // Second pass: bids, tricks, names and scores for each occupied seat
      if (SpadesLackey.gameMode == 6) { 
      	// Same start seat as the first pass, so both passes visit seats in the same order.
      	dealerIdx = SpadesLackey.dealer;
      } else {
      	dealerIdx = SpadesLackey.currentBidder;
      }
      for (int i = 0; i < 4; i++) {
        dealerIdx = dealerIdx >= 3 ? 0 : dealerIdx + 1;
        if (SpadesLackey.seatPositions[dealerIdx] != -1) {
        	
          int dealerPos = SpadesLackey.seatPositions[dealerIdx];
          canvas.save();
          if (dealerIdx > 0) {
        	  canvas.rotate(90.0F);
        	  canvas.translate(0.0F, -SpadesLackey.screenWidth);
          }
          if (dealerIdx > 1) {
        	  canvas.rotate(90.0F);
        	  canvas.translate(0.0F, -SpadesLackey.screenWidth);
          }
          if (dealerIdx > 2) {
        	  canvas.rotate(90.0F);
        	  canvas.translate(0.0F, -SpadesLackey.screenWidth);
          }

          if (SpadesLackey.gameMode == 6) {
            // The player before the dealer cuts, wrapping around. Example: dealer 0 with 4 players
            // gives 3.
            int dispIdx = (SpadesLackey.dealer - 1 >= 0) ? SpadesLackey.dealer - 1 : SpadesLackey.numberOfPlayers - 1;
            if ((dealerPos == dispIdx)) {
            	cutTextPaint.setARGB(dimAlpha, 255, 255, 0);
            	canvas.drawRect(124.0F * SpadesLackey.density, 225.0F * SpadesLackey.density, 196.0F * SpadesLackey.density, 267.0F * SpadesLackey.density, yellowTextPaint);
            	canvas.drawText("CUT", 133.0F * SpadesLackey.density, 258.0F * SpadesLackey.density, cutTextPaint);
            } else if ((dealerPos == SpadesLackey.dealer)) {
                // drawColor fills the whole clip, not just this seat.
                canvas.drawColor(Color.argb(16, 0, 0, 0));
            	if (blinkPhase) {
            		touchTextPaint.setARGB(dimAlpha, 255, 120, 120);
            		canvas.drawText("Touch When Done", 84.0F * SpadesLackey.density, 268.0F * SpadesLackey.density, touchTextPaint);
              }
              // Fill first, then stroke at the same spot, so the outline stays on top.
              canvas.drawText("DEAL", 114.0F * SpadesLackey.density, 248.0F * SpadesLackey.density, yellowFillPaint);
              canvas.drawText("DEAL", 114.0F * SpadesLackey.density, 248.0F * SpadesLackey.density, yellowTextPaint);
            }
          }
          else if ((SpadesLackey.gameMode == 7) && (dealerPos == SpadesLackey.currentBidder)) {
            if (SpadesLackey.blindBids[dealerPos]) {
            	cutTextPaint.setARGB(192, 255, 255, 0);
            	canvas.drawText("Blind", 124.0F * SpadesLackey.density, 204.0F * SpadesLackey.density, cutTextPaint);
            }
            int bidBitmapIdx;
            if (SpadesLackey.askBlind) {
              // While asking about a blind bid, bitmaps 0 and 1 alternate per frame.
              bidBitmapIdx = animFrame % 2.0F == 0.0F ? 0 : 1;
              canvas.drawBitmap(SpadesLackey.bidBitmaps[bidBitmapIdx], 0.0F, 200.0F * SpadesLackey.density, null);
            }
	        else {
	          boolean nilBidBl = SpadesLackey.bids[dealerPos] == 0;
	          boolean boggBidBl = SpadesLackey.bids[dealerPos] == SpadesLackey.tricksMax;
            // Even frames use 2 for Nil, 3 for a bid equal to tricksMax and 4 otherwise. Odd
            // frames use 5, 6 and 7.
            bidBitmapIdx = animFrame % 2.0F == 0.0F ? nilBidBl ? 2 : boggBidBl ? 3 : 4 : nilBidBl ? 5 : boggBidBl ? 6 : 7;
	          canvas.drawBitmap(SpadesLackey.bidBitmaps[bidBitmapIdx], 0.0F, 200.0F * SpadesLackey.density, null);

	          shadowPaint.setARGB(255, 255, 128, 0);
              canvas.drawRect(113.0F * SpadesLackey.density, 208.0F * SpadesLackey.density, 208.0F * SpadesLackey.density, 287.0F * SpadesLackey.density, blackPaint);
              canvas.drawRect(113.0F * SpadesLackey.density, 208.0F * SpadesLackey.density, 208.0F * SpadesLackey.density, 287.0F * SpadesLackey.density, shadowPaint);
	          touchTextPaint.setARGB(dimAlpha, 255, 120, 120);
              canvas.drawText("Touch To", 122.0F * SpadesLackey.density, 224.0F * SpadesLackey.density, touchTextPaint);
	          touchTextPaint.setARGB(opaqueAlpha, 255, 120, 120);
              canvas.drawText("Accept Bid", 116.0F * SpadesLackey.density, 281.0F * SpadesLackey.density, touchTextPaint);
              String bidText;
              if (SpadesLackey.bids[dealerPos] == 0) {
            	  bidText = "Nil";
              } else {
            	  bidText = "" + SpadesLackey.bids[dealerPos];
              }
	          // Size and colour are reset here because later seats in the same frame change
	          // valuePaint to white at 52 or 62 dp.
	          valuePaint.setTextSize(48.0F * SpadesLackey.density);
	          valuePaint.setARGB(255, 245, 215, 15);
	          valuePaint.getTextBounds(bidText, 0, bidText.length(), SpadesLackey.tempRect);

              // Centres the bid, nudged 6 px left. Example: width 480 and bounds width 60 give x =
              // 240 - 30 - 6 = 204.
              canvas.drawText(bidText, SpadesLackey.screenWidth / 2 - SpadesLackey.tempRect.width() / 2 - 6, 266.0F * SpadesLackey.density, valuePaint);
            }
          }
          else if (SpadesLackey.bids[dealerPos] != 999) {
	          // During bidding, seats other than the current bidder show no tricks.
	          if (SpadesLackey.gameMode != 7) {
	            canvas.drawText("Tricks Taken", 90.0F * SpadesLackey.density, 274.0F * SpadesLackey.density, labelPaint);
	            // Outline, fill, then outline again, so the edge shows over the fill.
	            canvas.drawText(SpadesLackey.tricks[dealerPos] + "", 205.0F * SpadesLackey.density, 274.0F * SpadesLackey.density, bidOutlinePaint);
	            canvas.drawText(SpadesLackey.tricks[dealerPos] + "", 205.0F * SpadesLackey.density, 274.0F * SpadesLackey.density, bidPurplePaint);
	            canvas.drawText(SpadesLackey.tricks[dealerPos] + "", 205.0F * SpadesLackey.density, 274.0F * SpadesLackey.density, bidOutlinePaint);          
	      	  }

              // Blind bids are coloured yellow when under, green when exact and red when over.
              // Ordinary bids use a fixed translucent yellow.
              if (SpadesLackey.blindBids[dealerPos]) {
            	  if (SpadesLackey.bids[dealerPos] > SpadesLackey.tricks[dealerPos]) {
            		  cutTextPaint.setARGB(255, 255, 255, 0);
            	  } else if (SpadesLackey.bids[dealerPos] == SpadesLackey.tricks[dealerPos]) {
            		  cutTextPaint.setARGB(255, 0, 255, 0);
            	  } else {
            		  cutTextPaint.setARGB(255, 255, 0, 0);
            	  }
              }
              else
            	  cutTextPaint.setARGB(192, 255, 255, 0);

              if (SpadesLackey.blindBids[dealerPos]) {
            	  canvas.drawText("Blind", 124.0F * SpadesLackey.density, 204.0F * SpadesLackey.density, cutTextPaint);
              } else {
            	  canvas.drawText("Bid", 139.0F * SpadesLackey.density, 204.0F * SpadesLackey.density, cutTextPaint);
              }
	          valuePaint.setColor(Color.argb(255, 255, 255, 255));
              float shiftX;
              String text2;
              // Underline 6 and 9 so they can be told apart when the seat is rotated
              if ((SpadesLackey.bids[dealerPos] == 6) || (SpadesLackey.bids[dealerPos] == 9)) {
            	  canvas.drawRect(132.0F * SpadesLackey.density, 262.0F * SpadesLackey.density, 189.0F * SpadesLackey.density, 270.0F * SpadesLackey.density, whitePaint);
              }
              if (SpadesLackey.bids[dealerPos] == 0) {
            	  text2 = "Nil";
           	      shiftX = 111.0F * SpadesLackey.density;
                  valuePaint.setTextSize(52.0F * SpadesLackey.density);
                  // Nil turns red once any trick is taken.
                  if (SpadesLackey.tricks[dealerPos] > 0)
                	  valuePaint.setColor(Color.rgb(255, 0, 0));
              } else {
            	  text2 = SpadesLackey.bids[dealerPos] + "";
                  valuePaint.setTextSize(62.0F * SpadesLackey.density);
            	  // Two-digit bids start 16 dp further left.
            	  if (SpadesLackey.bids[dealerPos] > 9)
                      shiftX = 115.0F * SpadesLackey.density;
            	  else
                      shiftX = 131.0F * SpadesLackey.density;

              }
              canvas.drawText(text2, shiftX, 254.0F * SpadesLackey.density, valuePaint);

	        }

            int colorVal2;
            // Name colour follows player index parity here, not seat index.
            if (SpadesLackey.teamPlay) {
            	colorVal2 = dealerPos % 2 == 0 ? Color.rgb(255, 0, 0) : Color.rgb(0, 0, 255);
                yellowFillPaint.setColor(colorVal2);
            }
	        else
              if ((SpadesLackey.gameMode == 6) && (dealerPos == SpadesLackey.dealer))
            	  yellowFillPaint.setColor(Color.rgb(0, 0, 225));
                else
            	    yellowFillPaint.setColor(Color.rgb(200, 150, 50));

                // In mode 9, the winner's name turns green, and so does the partner's in team
                // play, overriding the colours above.
                if ((SpadesLackey.gameMode == 9) && ((dealerPos == SpadesLackey.winner - 1) || ((SpadesLackey.teamPlay) && ((dealerPos - 2) == SpadesLackey.winner - 1))))
            	yellowFillPaint.setColor(Color.rgb(0, 250, 0));
                // blinkVal is reused as a colour. Negative scores are drawn red.
                blinkVal = SpadesLackey.runningScores[dealerPos] >= 0 ? Color.argb(255, 255, 255, 255) : Color.argb(255, 255, 0, 0);
                scorePaint.setColor(blinkVal);
                // The current bidder's name starts at 10 dp instead of 35 during bidding.
                canvas.drawText(SpadesLackey.playerNames[dealerPos], (SpadesLackey.gameMode == 7 && dealerPos == SpadesLackey.currentBidder) ? 10 * SpadesLackey.density : 35 * SpadesLackey.density, 312.0F * SpadesLackey.density, yellowFillPaint);
                canvas.drawText(SpadesLackey.playerNames[dealerPos], (SpadesLackey.gameMode == 7 && dealerPos == SpadesLackey.currentBidder) ? 10 * SpadesLackey.density : 35 * SpadesLackey.density, 312.0F * SpadesLackey.density, yellowTextPaint);
	          String text3 = SpadesLackey.runningScores[dealerPos] + "";
	          scorePaint.getTextBounds(text3, 0, text3.length(), SpadesLackey.tempRect);

                // Right-aligned: the text ends 40 dp from the right edge because tempRect.right is
                // subtracted.
                canvas.drawText(SpadesLackey.runningScores[dealerPos] + "", SpadesLackey.screenWidth - 40.0F * SpadesLackey.density - SpadesLackey.tempRect.right, 316.0F * SpadesLackey.density, scorePaint);
                canvas.drawText(SpadesLackey.runningScores[dealerPos] + "", SpadesLackey.screenWidth - 40.0F * SpadesLackey.density - SpadesLackey.tempRect.right, 316.0F * SpadesLackey.density, scoreOutlinePaint);
                canvas.drawText(SpadesLackey.runningBags[dealerPos] + "", 295.0F * SpadesLackey.density, 316.0F * SpadesLackey.density, scoreShadowPaint);
          canvas.restore();
        }
      }

    }

}
