/*
 * Renders an animated clock wallpaper with OpenGL ES 1.x as 45 textured sprites, each optionally
 * preceded by a translucent black shadow copy of itself. Setup runs genTextures, setMetrics and
 * then loadSprites and loadBackground on the GL thread; loadSprites uploads one image into one of
 * 24 texture names and gives the sprites that share it a width-derived scale. Each frame,
 * drawFrame decides whether the full angle table is recomputed, and drawAll walks every sprite
 * index in a fixed order. drawAnimatedSprite samples the clock, fills the shared angles array,
 * binds the sprite's texture and applies position, rotation and color. drawShadow reads the same
 * angles and clock fields without refreshing them, so it depends on an earlier drawAnimatedSprite
 * call.
 */
package com.welrovan.theme.store.livewallpaper.hypnoclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

public final class HypnoClockRenderer {
   /**
    * Texture names filled by genTextures; each slot 0–23 is bound by at least one sprite index
    * through the switch in drawShadow and drawAnimatedSprite, and loadSprites uploads into the
    * slot it is given. Until genTextures runs, every entry is 0.
    */
   private int[] textures = new int[24];
   /**
    * Base z distance for sprite placement. Non-mirrored draws use (depth + offsetZ) times the
    * sprite's scale, and mirrored draws use depth × 0.5625 × scale, so −2 gives −1.125 before
    * scaling, the same distance drawBackground uses for its mirrored quad. setFarDepth moves it to
    * −5, but the background translate is fixed and does not follow.
    */
   private float depth = -2.0F;
   /**
    * Together with useDualSecondary, selects the timing curve for sprite 39's angle and scale when
    * smoothMode is off; initialize sets both true and disableDualMode sets both false.
    */
   private boolean useDualMode;
   private boolean useDualSecondary;
   /**
    * Screen size that loadSprites and loadBackground use to decide on halving textures; it must be
    * set with setMetrics before loadSprites, and before any loadBackground call that finds an
    * image, since both read it.
    */
   private DisplayMetrics metrics;
   private ClockSprite backgroundSprite;
   /**
    * Added to every sprite's base position before the scale multiply; within this class they are
    * only ever set to zero, in initialize and resetOffsets.
    */
   private float offsetX;
   private float offsetY;
   private float offsetZ;
   /**
    * Layout choice from applyLayout. Besides picking base positions, it changes how the angles of
    * sprites 15, 10 and 11 are offset. It is independent of the mirror argument passed to the draw
    * methods.
    */
   private boolean mirrored;
   /**
    * Shadow layers in drawAll are drawn only when showExtras is true and hideExtras is false, so
    * either flag alone can switch them off.
    */
   public boolean showExtras;
   public boolean hideExtras;
   /**
    * Added to each sprite's screen x before scaling in both draw paths (to −baseY in the mirrored
    * one), so it slides every sprite and shadow but not the background.
    */
   private float radialOffset;
   private Calendar calendar;
   /**
    * Clock sample refreshed by every drawAnimatedSprite call: millis 0–999, seconds and minutes
    * 0–59, hours from Calendar.HOUR so 0–11, hourOfDay 0–23, dayOfYear from 1. drawShadow and
    * drawFrame read whatever the latest call left here.
    */
   private int millis;
   private int seconds;
   private int minutes;
   private int hours;
   private int dayOfYear;
   private int hourOfDay;
   /**
    * When false, drawAnimatedSprite only updates angles 39 and 40, and every other sprite keeps
    * its last angle. drawFrame sets it each frame, and setSmoothMode(false) forces it true.
    */
   private boolean showSeconds;
   private int[] backgroundTexture;
   /**
    * Set by loadBackground when a picture decodes; drawBackground does nothing while it is false.
    */
   private boolean hasBackground = false;
   /**
    * One sprite per index 0–44; initialize fills every slot, so no entry is null. The index is the
    * key shared by the texture switch, baseX/baseY, angles and drawAll's order.
    */
   private ClockSprite[] sprites;
   /**
    * Set by genTextures; when true, loadSprites halves each sprite's scale, so it must be set
    * before sprites load.
    */
   private boolean useAlphaBlend;
   /**
    * Per-sprite resting position, filled by applyLayout for every index except 41, 43 and 44,
    * which stay 0 from array creation and so sit at the origin.
    */
   private float[] baseX;
   private float[] baseY;
   /**
    * Darkening for the background quad: its grey level is (255 − shadowAlpha)/255, so 0 draws it
    * at full brightness and setDimmed's 50 gives 205/255 ≈ 0.80.
    */
   private int shadowAlpha;
   /**
    * Rotation in degrees about z for each sprite index, written by drawAnimatedSprite and also
    * read by drawShadow; sprites 36 and 37 additionally follow angles[41].
    */
   private float[] angles = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
         0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
         0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
   /**
    * When true, sprite 39 uses the three-phase curve for both angle and scale regardless of the
    * dual flags.
    */
   private boolean smoothMode;

   /**
    * Sprites and layout exist after construction, but textures, metrics and any background must
    * still be set up on the GL thread before drawing.
    */
   public HypnoClockRenderer() {
      this.initialize();
   }

   // Draws the translucent black shadow of the sprite at the given index.
   private void drawShadow(GL10 gl, boolean mirror, int index) {
      // Texture slot for this index; the same mapping appears in drawAnimatedSprite and must agree
      // with loadSprites' arguments. Every index 0–44 has a case.
      switch(index) {
      case 0:
      case 1:
      case 27:
      case 32:
      case 42:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[0]);
         break;
      case 2:
      case 33:
      case 38:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[1]);
         break;
      case 3:
      case 35:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[3]);
         break;
      case 4:
      case 5:
      case 19:
      case 29:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[4]);
         break;
      case 6:
      case 7:
      case 13:
      case 23:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[2]);
         break;
      case 8:
      case 16:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[7]);
         break;
      case 9:
      case 22:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[8]);
         break;
      case 10:
      case 11:
      case 15:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[6]);
         break;
      case 12:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[11]);
         break;
      case 14:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[9]);
         break;
      case 17:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[12]);
         break;
      case 18:
      case 34:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[10]);
         break;
      case 20:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[23]);
         break;
      case 21:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[5]);
         break;
      case 24:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[13]);
         break;
      case 25:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[14]);
         break;
      case 26:
      case 28:
      case 37:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[15]);
         break;
      case 30:
      case 31:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[16]);
         break;
      case 36:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[17]);
         break;
      case 39:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[18]);
         break;
      case 40:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[19]);
         break;
      case 41:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[20]);
         break;
      case 43:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[21]);
         break;
      case 44:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[22]);
         break;
      default:
         break;
      }

      // The matrix is reset once per call, so each shadow is positioned from scratch and does not
      // inherit the previous sprite's transform.
      gl.glLoadIdentity();
      // Mirrored placement swaps the axes, taking x from −baseY and y from −baseX; it shortens
      // depth to 0.5625 of its value and ignores offsetZ. The unmirrored branch further down
      // repeats the same steps in the plain frame.
      if (mirror) {
         gl.glTranslatef((-this.baseY[index] + this.radialOffset + this.offsetY) * this.sprites[index].scale, (-this.baseX[index] + this.offsetX) * this.sprites[index].scale, this.depth * 0.5625F * this.sprites[index].scale);
         if (index != 43 && index != 44) {
            // The shadow's displacement comes before any rotation, so every shadow falls in the
            // same direction however its sprite is turned. Its size is sprite 2's width over this
            // sprite's width, times 0.05; for example, 256 over 128 gives 0.1 in x and y. Hands 43
            // and 44 use a fixed 0.01. The displacement is not multiplied by scale.
            gl.glTranslatef((float)this.sprites[2].width / this.sprites[index].width * 0.05F, (float)this.sprites[2].width / this.sprites[index].width * 0.05F, 0.0F);
         } else {
            gl.glTranslatef(0.01F, 0.01F, 0.0F);
         }

         if (index != 37 && index != 36) {
            // Sprite 39 spins and pulses: after its angle it is scaled by a curve of millis whose
            // floor is 0.2. With both dual flags off and an even second, millis 800 gives 800/1600
            // + 0.2 = 0.7; through the odd second the scale falls from 0.825 back toward 0.2.
            if (index == 39) {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
               if (!this.smoothMode) {
                  if (this.useDualMode && !this.useDualSecondary) {
                     if (this.millis >= 500) {
                        gl.glScalef((float)(1000 - this.millis) / 800.0F + 0.2F, (float)(1000 - this.millis) / 800.0F + 0.2F, 1.0F);
                     } else {
                        gl.glScalef((float)this.millis / 800.0F + 0.2F, (float)this.millis / 800.0F + 0.2F, 1.0F);
                     }
                  } else if (this.useDualMode && this.useDualSecondary) {
                     // Three phases per second, each moving 333 ms of millis over 400, so the
                     // scale runs between 0.2 and about 1.03; even and odd seconds start at
                     // opposite ends. For example, in an even second millis 500 gives (667 −
                     // 500)/400 + 0.2 ≈ 0.62.
                     if (this.seconds % 2 == 0) {
                        if (this.millis <= 333) {
                           gl.glScalef((float)this.millis / 400.0F + 0.2F, (float)this.millis / 400.0F + 0.2F, 1.0F);
                        } else if (this.millis <= 667) {
                           gl.glScalef((float)(667 - this.millis) / 400.0F + 0.2F, (float)(667 - this.millis) / 400.0F + 0.2F, 1.0F);
                        } else if (this.millis <= 1000) {
                           gl.glScalef((float)(this.millis - 667) / 400.0F + 0.2F, (float)(this.millis - 667) / 400.0F + 0.2F, 1.0F);
                        }
                     } else if (this.millis <= 333) {
                        gl.glScalef((float)(333 - this.millis) / 400.0F + 0.2F, (float)(333 - this.millis) / 400.0F + 0.2F, 1.0F);
                     } else if (this.millis <= 667) {
                        gl.glScalef((float)(this.millis - 333) / 400.0F + 0.2F, (float)(this.millis - 333) / 400.0F + 0.2F, 1.0F);
                     } else if (this.millis <= 1000) {
                        gl.glScalef((float)(1000 - this.millis) / 400.0F + 0.2F, (float)(1000 - this.millis) / 400.0F + 0.2F, 1.0F);
                     }
                  } else if (!this.useDualMode) {
                     if (this.seconds % 2 == 0) {
                        gl.glScalef((float)this.millis / 1600.0F + 0.2F, (float)this.millis / 1600.0F + 0.2F, 1.0F);
                     } else {
                        gl.glScalef((float)(1000 - this.millis) / 1600.0F + 0.2F, (float)(1000 - this.millis) / 1600.0F + 0.2F, 1.0F);
                     }
                  }
               } else if (this.seconds % 2 == 0) {
                  if (this.millis <= 333) {
                     gl.glScalef((float)this.millis / 400.0F + 0.2F, (float)this.millis / 400.0F + 0.2F, 1.0F);
                  } else if (this.millis <= 667) {
                     gl.glScalef((float)(667 - this.millis) / 400.0F + 0.2F, (float)(667 - this.millis) / 400.0F + 0.2F, 1.0F);
                  } else if (this.millis <= 1000) {
                     gl.glScalef((float)(this.millis - 667) / 400.0F + 0.2F, (float)(this.millis - 667) / 400.0F + 0.2F, 1.0F);
                  }
               } else if (this.millis <= 333) {
                  gl.glScalef((float)(333 - this.millis) / 400.0F + 0.2F, (float)(333 - this.millis) / 400.0F + 0.2F, 1.0F);
               } else if (this.millis <= 667) {
                  gl.glScalef((float)(this.millis - 333) / 400.0F + 0.2F, (float)(this.millis - 333) / 400.0F + 0.2F, 1.0F);
               } else if (this.millis <= 1000) {
                  gl.glScalef((float)(1000 - this.millis) / 400.0F + 0.2F, (float)(1000 - this.millis) / 400.0F + 0.2F, 1.0F);
               }

               // Shadows are plain black at half alpha; the sprite's own color is not used.
               gl.glColor4f(0.0F, 0.0F, 0.0F, 0.5F);
               this.sprites[index].draw(gl);
               return;
            }

            // Sprites 41, 43 and 44 are turned first and then pushed out along their turned y axis
            // by 1.475, 0.35 or 0.51, so they sweep around their base point rather than spinning
            // in place. The −90° turn comes after the push, so it changes only the quad's
            // orientation.
            if (index != 41 && index != 43 && index != 44) {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               // Sprite 0 carries a fixed extra 60° on top of its table angle.
               if (index == 0) {
                  gl.glRotatef(60.0F, 0.0F, 0.0F, 1.0F);
               }
            } else {
               float offset;
               if (index == 41) {
                  gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
                  offset = 1.475F;
               } else if (index == 43) {
                  gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
                  offset = 0.35F;
               } else {
                  gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
                  offset = 0.51F;
               }

               gl.glTranslatef(0.0F, offset, 0.0F);
               gl.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
            }

            // A half turn about the x = y diagonal swaps the quad's x and y axes and flips its z.
            // Because it is issued last, GL applies it to the vertices before all the turns above.
            gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
            if (index != 27) {
               gl.glColor4f(0.0F, 0.0F, 0.0F, 0.5F);
               this.sprites[index].draw(gl);
            }
            return;
         }

         // Sprites 36 and 37 ride on the seconds ring. The outer rotation is angles[41] + 90°,
         // followed by a push of 3.25 (for 37) or 1.65 (for 36) along x, and then their own spin.
         // At 15 s and 0 ms, angles[41] is −90, so the outer turn is 0 and the sprite sits on the
         // +x side of its base point. GL normalises the axis (0, 0, 3.25) to plain z.
         gl.glPushMatrix();
         gl.glRotatef(this.angles[41] + 90.0F, 0.0F, 0.0F, 1.0F);
         if (index == 37) {
            gl.glTranslatef(3.25F, 0.0F, 0.0F);
            gl.glPushMatrix();
            gl.glRotatef(this.angles[index], 0.0F, 0.0F, 3.25F);
         } else {
            gl.glTranslatef(1.65F, 0.0F, 0.0F);
            gl.glPushMatrix();
            gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.65F);
         }

         gl.glPushMatrix();
         gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
         gl.glColor4f(0.0F, 0.0F, 0.0F, 0.5F);
         this.sprites[index].draw(gl);
         gl.glPopMatrix();
         gl.glPopMatrix();
         // Three pushes matched by three pops leave the matrix stack at its entry depth; the other
         // paths rely on glLoadIdentity instead.
         gl.glPopMatrix();
         return;
      }

      // Unmirrored placement is (baseX + radialOffset + offsetX, baseY + offsetY, depth +
      // offsetZ), each term multiplied by the sprite's scale.
      gl.glTranslatef((this.baseX[index] + this.radialOffset + this.offsetX) * this.sprites[index].scale, (this.baseY[index] + this.offsetY) * this.sprites[index].scale, (this.depth + this.offsetZ) * this.sprites[index].scale);
      if (index != 43 && index != 44) {
         gl.glTranslatef((float)this.sprites[2].width / this.sprites[index].width * 0.05F, (float)this.sprites[2].width / this.sprites[index].width * 0.05F, 0.0F);
      } else {
         gl.glTranslatef(0.01F, 0.01F, 0.0F);
      }

      if (index != 37 && index != 36) {
         if (index == 39) {
            gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
            gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
            if (!this.smoothMode) {
               if (this.useDualMode && !this.useDualSecondary) {
                  if (this.millis >= 500) {
                     gl.glScalef((float)(1000 - this.millis) / 800.0F + 0.2F, (float)(1000 - this.millis) / 800.0F + 0.2F, 1.0F);
                  } else {
                     gl.glScalef((float)this.millis / 800.0F + 0.2F, (float)this.millis / 800.0F + 0.2F, 1.0F);
                  }
               } else if (this.useDualMode && this.useDualSecondary) {
                  if (this.seconds % 2 == 0) {
                     if (this.millis <= 333) {
                        gl.glScalef((float)this.millis / 400.0F + 0.2F, (float)this.millis / 400.0F + 0.2F, 1.0F);
                     } else if (this.millis <= 667) {
                        gl.glScalef((float)(667 - this.millis) / 400.0F + 0.2F, (float)(667 - this.millis) / 400.0F + 0.2F, 1.0F);
                     } else if (this.millis <= 1000) {
                        gl.glScalef((float)(this.millis - 667) / 400.0F + 0.2F, (float)(this.millis - 667) / 400.0F + 0.2F, 1.0F);
                     }
                  } else if (this.millis <= 333) {
                     gl.glScalef((float)(333 - this.millis) / 400.0F + 0.2F, (float)(333 - this.millis) / 400.0F + 0.2F, 1.0F);
                  } else if (this.millis <= 667) {
                     gl.glScalef((float)(this.millis - 333) / 400.0F + 0.2F, (float)(this.millis - 333) / 400.0F + 0.2F, 1.0F);
                  } else if (this.millis <= 1000) {
                     gl.glScalef((float)(1000 - this.millis) / 400.0F + 0.2F, (float)(1000 - this.millis) / 400.0F + 0.2F, 1.0F);
                  }
               } else if (!this.useDualMode) {
                  if (this.seconds % 2 == 0) {
                     gl.glScalef((float)this.millis / 1600.0F + 0.2F, (float)this.millis / 1600.0F + 0.2F, 1.0F);
                  } else {
                     gl.glScalef((float)(1000 - this.millis) / 1600.0F + 0.2F, (float)(1000 - this.millis) / 1600.0F + 0.2F, 1.0F);
                  }
               }
            } else if (this.seconds % 2 == 0) {
               if (this.millis <= 333) {
                  gl.glScalef((float)this.millis / 400.0F + 0.2F, (float)this.millis / 400.0F + 0.2F, 1.0F);
               } else if (this.millis <= 667) {
                  gl.glScalef((float)(667 - this.millis) / 400.0F + 0.2F, (float)(667 - this.millis) / 400.0F + 0.2F, 1.0F);
               } else if (this.millis <= 1000) {
                  gl.glScalef((float)(this.millis - 667) / 400.0F + 0.2F, (float)(this.millis - 667) / 400.0F + 0.2F, 1.0F);
               }
            } else if (this.millis <= 333) {
               gl.glScalef((float)(333 - this.millis) / 400.0F + 0.2F, (float)(333 - this.millis) / 400.0F + 0.2F, 1.0F);
            } else if (this.millis <= 667) {
               gl.glScalef((float)(this.millis - 333) / 400.0F + 0.2F, (float)(this.millis - 333) / 400.0F + 0.2F, 1.0F);
            } else if (this.millis <= 1000) {
               gl.glScalef((float)(1000 - this.millis) / 400.0F + 0.2F, (float)(1000 - this.millis) / 400.0F + 0.2F, 1.0F);
            }

            gl.glColor4f(0.0F, 0.0F, 0.0F, 0.5F);
            this.sprites[index].draw(gl);
            return;
         }

         if (index != 41 && index != 43 && index != 44) {
            gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
            if (index == 0) {
               gl.glRotatef(60.0F, 0.0F, 0.0F, 1.0F);
            }
         } else {
            float offset;
            if (index == 41) {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               offset = 1.475F;
            } else if (index == 43) {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               offset = 0.35F;
            } else {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               offset = 0.51F;
            }

            gl.glTranslatef(0.0F, offset, 0.0F);
            gl.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
         }

         gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
         if (index != 27) {
            gl.glColor4f(0.0F, 0.0F, 0.0F, 0.5F);
            this.sprites[index].draw(gl);
         }
         return;
      }

      gl.glPushMatrix();
      gl.glRotatef(this.angles[41] + 90.0F, 0.0F, 0.0F, 1.0F);
      if (index == 37) {
         gl.glTranslatef(3.25F, 0.0F, 0.0F);
         gl.glPushMatrix();
         gl.glRotatef(this.angles[index], 0.0F, 0.0F, 3.25F);
      } else {
         gl.glTranslatef(1.65F, 0.0F, 0.0F);
         gl.glPushMatrix();
         gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.65F);
      }

      gl.glPushMatrix();
      gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
      gl.glColor4f(0.0F, 0.0F, 0.0F, 0.5F);
      this.sprites[index].draw(gl);
      gl.glPopMatrix();
      gl.glPopMatrix();
      gl.glPopMatrix();
   }

   // Updates the rotation angles from the current time, then draws the sprite in its own color.
   private void drawAnimatedSprite(GL10 gl, boolean mirror, int index) {
      // Read once so the whole angle update in this call uses one layout choice.
      boolean mirrored = this.mirrored;
      // The clock is sampled on every call, so the sprites of one frame may see times a few
      // milliseconds apart, and drawShadow reuses whatever this call leaves in the fields.
      this.calendar = Calendar.getInstance();
      this.millis = this.calendar.get(Calendar.MILLISECOND);
      this.seconds = this.calendar.get(Calendar.SECOND);
      this.minutes = this.calendar.get(Calendar.MINUTE);
      this.hours = this.calendar.get(Calendar.HOUR);
      this.dayOfYear = this.calendar.get(Calendar.DAY_OF_YEAR);
      this.hourOfDay = this.calendar.get(Calendar.HOUR_OF_DAY);
      if (this.showSeconds) {
         // Hour angle, negated: 30° per hour of the 12-hour dial plus minute and second fractions.
         // At 3:30:00 it is −(90 + 15) = −105.
         this.angles[1] = ((float)this.hours / 12.0F * 360.0F + (float)this.minutes / 60.0F * 30.0F + (float)this.seconds / 60.0F * 30.0F / 60.0F + (float)this.millis / 60.0F * 30.0F / 60.0F / 1000.0F) * -1.0F;
         // Minute angle, negated: 6° per minute, 0.1° per second and 0.0001° per millisecond. At
         // 30 min 30 s it is −(180 + 3) = −183.
         this.angles[29] = ((float)this.minutes / 60.0F * 360.0F + (float)this.millis / 1000.0F * 360.0F / 360.0F * 0.1F + (float)this.seconds / 60.0F * 360.0F / 360.0F * 6.0F) * -1.0F;
         // Seconds angle at 6° per second plus 0.006° per millisecond, with a fixed 12.5° extra;
         // at 15.000 s it is −102.5. Many gears below are multiples of this value.
         this.angles[21] = ((float)this.seconds / 60.0F * 360.0F + (float)this.millis / 1000.0F * 360.0F / 360.0F * 6.0F + 12.5F) * -1.0F;
         // Gears 7 and 8 turn nine times as fast as the seconds angle; at −102.5 that gives
         // −922.5, which as a rotation equals −202.5.
         this.angles[8] = this.angles[21] * 9.0F;
         this.angles[7] = this.angles[8];
         // The two layouts shift gears 10, 11 and 15 from six times the seconds angle by different
         // 3° and 6° steps.
         if (mirrored) {
            this.angles[15] = this.angles[21] * 6.0F + 3.0F;
            this.angles[10] = this.angles[15];
            this.angles[11] = this.angles[15] + 6.0F;
         } else {
            this.angles[15] = this.angles[21] * 6.0F;
            this.angles[10] = this.angles[15] + 3.0F;
            this.angles[11] = this.angles[15] + 3.0F;
         }

         // Gears 20 and 12 turn at 1.5 and 0.5 times the seconds angle, so one minute (about 360°)
         // leaves them a half turn out. The −180° added on odd minutes cancels that, so they
         // continue without a jump. At the end of an even minute, angles[21] ≈ −372.5 gives
         // angles[20] = 561.75. The odd minute opens at −177 + 18.75 = −158.25, the same position
         // modulo 360.
         if (this.minutes % 2 == 0) {
            this.angles[20] = 3.0F - this.angles[21] * 1.5F;
            this.angles[14] = this.angles[20] - 3.0F;
            this.angles[18] = this.angles[20] - 3.0F;
            this.angles[12] = -this.angles[21] / 2.0F;
            this.angles[17] = this.angles[12];
         } else {
            this.angles[20] = -177.0F - this.angles[21] * 1.5F;
            this.angles[14] = this.angles[20] - 3.0F;
            this.angles[18] = this.angles[20] - 3.0F;
            this.angles[12] = -180.0F - this.angles[21] / 2.0F;
            this.angles[17] = this.angles[12];
         }

         // Fixed multiples of the seconds or minute angle. For example, gear 24 runs at 18 times
         // the minute angle, so one turn of angles[29] gives it 18 turns.
         this.angles[9] = this.angles[8] * -2.0F;
         this.angles[13] = this.angles[7];
         this.angles[16] = this.angles[7];
         this.angles[19] = this.angles[21];
         this.angles[22] = this.angles[29] * 12.0F;
         this.angles[23] = this.angles[29] * -6.0F;
         this.angles[24] = this.angles[29] * 18.0F;
         this.angles[25] = this.angles[22] * -1.0F;
         this.angles[6] = this.angles[29] * 6.0F + 3.0F;
         // Gear 3 turns at two thirds of the hour angle, offset by 0°, 120° or 270° depending on
         // dayOfYear modulo 3 and on morning or afternoon. dayOfYear is positive, so one branch
         // always applies. On day 30 at 14:00, 30 % 3 is 0 and it is past noon, so hours 2 gives
         // angles[1] = −60 and angles[3] = −40 + 270 = 230.
         if (this.dayOfYear % 3 == 0) {
            if (this.hourOfDay < 12) {
               this.angles[3] = this.angles[1] / 3.0F * 2.0F;
            } else {
               this.angles[3] = this.angles[1] / 3.0F * 2.0F + 270.0F;
            }
         } else if (this.dayOfYear % 3 == 1) {
            if (this.hourOfDay >= 12) {
               this.angles[3] = this.angles[1] / 3.0F * 2.0F;
            } else {
               this.angles[3] = this.angles[1] / 3.0F * 2.0F + 120.0F;
            }
         } else if (this.dayOfYear % 3 == 2) {
            if (this.hourOfDay < 12) {
               this.angles[3] = this.angles[1] / 3.0F * 2.0F + 270.0F;
            } else {
               this.angles[3] = this.angles[1] / 3.0F * 2.0F + 120.0F;
            }
         }

         this.angles[4] = this.angles[1] * -2.0F;
         this.angles[5] = this.angles[21] * -3.0F;
         // Gear 0 turns at −2/3 of the minute angle, with 0°, −120° or −240° added in a cycle of
         // three minutes. At 4 min 0 s, minutes % 3 is 1 and angles[29] = −24, giving 16 − 120 =
         // −104.
         if (this.minutes % 3 == 0) {
            this.angles[0] = this.angles[29] / 3.0F * -2.0F;
         } else if (this.minutes % 3 == 1) {
            this.angles[0] = this.angles[29] / 3.0F * -2.0F + -120.0F;
         } else {
            this.angles[0] = this.angles[29] / 3.0F * -2.0F + -240.0F;
         }

         // These copies make pieces turn together: 27 and 42 with 0, 2 and 28 with the hour angle,
         // and 26 with 6.
         this.angles[27] = this.angles[0];
         this.angles[2] = this.angles[1];
         this.angles[26] = this.angles[6];
         this.angles[28] = this.angles[2];
         this.angles[30] = this.angles[20] * -6.0F;
         // Gear 31 trails 30 by a fixed 33°.
         this.angles[31] = this.angles[30] - 33.0F;
         this.angles[32] = this.angles[21] * 2.0F;
         this.angles[33] = this.angles[32];
         this.angles[34] = this.angles[21] * -3.0F;
         // Seconds angle without the 12.5° extra; angles[41] repeats this value, and 36 and 37
         // spin at six times it.
         this.angles[35] = ((float)this.seconds / 60.0F * 360.0F + (float)this.millis / 1000.0F * 360.0F / 360.0F * 6.0F) * -1.0F;
         this.angles[38] = 0.0F;
         this.angles[37] = ((float)this.seconds / 60.0F * 360.0F + (float)this.millis / 1000.0F * 360.0F / 360.0F * 6.0F) * -1.0F * 6.0F;
         this.angles[36] = this.angles[37];
         // The pulse angle for 39 and 40 sweeps between −270° and 270°. smoothMode and the
         // dual-secondary case split the second into thirds at 333 and 667 ms; in an even second,
         // millis 0 gives −270 and millis 333 gives 270.
         if (this.smoothMode) {
            if (this.seconds % 2 == 0) {
               if (this.millis <= 333) {
                  this.angles[39] = (float)this.millis / 333.0F * 540.0F + -270.0F;
               } else if (this.millis <= 667) {
                  this.angles[39] = (float)(667 - this.millis) / 333.0F * -540.0F + 270.0F;
               } else if (this.millis <= 1000) {
                  this.angles[39] = (float)(1000 - this.millis) / 333.0F * 540.0F + -270.0F;
               }
            } else if (this.millis <= 333) {
               this.angles[39] = (float)(667 - this.millis) / 333.0F * -540.0F + 270.0F;
            } else if (this.millis <= 667) {
               this.angles[39] = (float)(1000 - this.millis) / 333.0F * 540.0F + -270.0F;
            } else if (this.millis <= 1000) {
               this.angles[39] = (float)(667 - this.millis) / 333.0F * -540.0F + 270.0F;
            }
         } else if (this.useDualMode && !this.useDualSecondary) {
            if (this.millis < 500) {
               this.angles[39] = (float)this.millis / 500.0F * 540.0F + -270.0F;
            } else {
               this.angles[39] = (float)(this.millis - 500) / 500.0F * -540.0F + 270.0F;
            }
         } else if (this.useDualMode && this.useDualSecondary) {
            if (this.seconds % 2 == 0) {
               if (this.millis <= 333) {
                  this.angles[39] = (float)this.millis / 333.0F * 540.0F + -270.0F;
               } else if (this.millis <= 667) {
                  this.angles[39] = (float)(667 - this.millis) / 333.0F * -540.0F + 270.0F;
               } else if (this.millis <= 1000) {
                  this.angles[39] = (float)(1000 - this.millis) / 333.0F * 540.0F + -270.0F;
               }
            } else if (this.millis <= 333) {
               this.angles[39] = (float)(667 - this.millis) / 333.0F * -540.0F + 270.0F;
            } else if (this.millis <= 667) {
               this.angles[39] = (float)(1000 - this.millis) / 333.0F * 540.0F + -270.0F;
            } else if (this.millis <= 1000) {
               this.angles[39] = (float)(667 - this.millis) / 333.0F * -540.0F + 270.0F;
            }
         } else if (!this.useDualMode) {
            // Without dual mode, one sweep per second, rising in even seconds and falling in odd
            // ones; millis 500 gives 0 in both.
            if (this.seconds % 2 == 0) {
               this.angles[39] = (float)this.millis / 1000.0F * 540.0F + -270.0F;
            } else {
               this.angles[39] = (float)this.millis / 1000.0F * -540.0F + 270.0F;
            }
         }

         this.angles[40] = this.angles[39];
         this.angles[41] = ((float)this.seconds / 60.0F * 360.0F + (float)this.millis / 1000.0F * 360.0F / 360.0F * 6.0F) * -1.0F;
         this.angles[43] = this.angles[1];
         this.angles[44] = this.angles[29];
         this.angles[42] = this.angles[0];
      } else {
         // Between full updates the pulse still moves on every call, using the three-phase curve
         // whatever smoothMode and the dual flags hold.
         if (this.seconds % 2 == 0) {
            if (this.millis <= 333) {
               this.angles[39] = (float)this.millis / 333.0F * 540.0F + -270.0F;
            } else if (this.millis <= 667) {
               this.angles[39] = (float)(667 - this.millis) / 333.0F * -540.0F + 270.0F;
            } else if (this.millis <= 1000) {
               this.angles[39] = (float)(1000 - this.millis) / 333.0F * 540.0F + -270.0F;
            }
         } else if (this.millis <= 333) {
            this.angles[39] = (float)(667 - this.millis) / 333.0F * -540.0F + 270.0F;
         } else if (this.millis <= 667) {
            this.angles[39] = (float)(1000 - this.millis) / 333.0F * 540.0F + -270.0F;
         } else if (this.millis <= 1000) {
            this.angles[39] = (float)(667 - this.millis) / 333.0F * -540.0F + 270.0F;
         }

         this.angles[40] = this.angles[39];
      }

      // This texture map must match the one in drawShadow and the spriteIndices passed to
      // loadSprites, or a sprite draws with the wrong image.
      switch(index) {
      case 0:
      case 1:
      case 27:
      case 32:
      case 42:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[0]);
         break;
      case 2:
      case 33:
      case 38:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[1]);
         break;
      case 3:
      case 35:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[3]);
         break;
      case 4:
      case 5:
      case 19:
      case 29:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[4]);
         break;
      case 6:
      case 7:
      case 13:
      case 23:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[2]);
         break;
      case 8:
      case 16:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[7]);
         break;
      case 9:
      case 22:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[8]);
         break;
      case 10:
      case 11:
      case 15:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[6]);
         break;
      case 12:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[11]);
         break;
      case 14:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[9]);
         break;
      case 17:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[12]);
         break;
      case 18:
      case 34:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[10]);
         break;
      case 20:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[23]);
         break;
      case 21:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[5]);
         break;
      case 24:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[13]);
         break;
      case 25:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[14]);
         break;
      case 26:
      case 28:
      case 37:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[15]);
         break;
      case 30:
      case 31:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[16]);
         break;
      case 36:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[17]);
         break;
      case 39:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[18]);
         break;
      case 40:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[19]);
         break;
      case 41:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[20]);
         break;
      case 43:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[21]);
         break;
      case 44:
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[22]);
         break;
      default:
         break;
      }

      // The colored pass repeats drawShadow's placement but resets the matrix inside each branch
      // and adds no shadow displacement, so a shadow sits away from its sprite by exactly that
      // displacement.
      if (mirror) {
         gl.glLoadIdentity();
         gl.glTranslatef((-this.baseY[index] + this.radialOffset + this.offsetY) * this.sprites[index].scale, (-this.baseX[index] + this.offsetX) * this.sprites[index].scale, this.depth * 0.5625F * this.sprites[index].scale);
         if (index != 37 && index != 36) {
            if (index == 39) {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
               if (!this.smoothMode) {
                  if (this.useDualMode && !this.useDualSecondary) {
                     if (this.millis >= 500) {
                        gl.glScalef((float)(1000 - this.millis) / 800.0F + 0.2F, (float)(1000 - this.millis) / 800.0F + 0.2F, 1.0F);
                     } else {
                        gl.glScalef((float)this.millis / 800.0F + 0.2F, (float)this.millis / 800.0F + 0.2F, 1.0F);
                     }
                  } else if (this.useDualMode && this.useDualSecondary) {
                     if (this.seconds % 2 == 0) {
                        if (this.millis <= 333) {
                           gl.glScalef((float)this.millis / 400.0F + 0.2F, (float)this.millis / 400.0F + 0.2F, 1.0F);
                        } else if (this.millis <= 667) {
                           gl.glScalef((float)(667 - this.millis) / 400.0F + 0.2F, (float)(667 - this.millis) / 400.0F + 0.2F, 1.0F);
                        } else if (this.millis <= 1000) {
                           gl.glScalef((float)(this.millis - 667) / 400.0F + 0.2F, (float)(this.millis - 667) / 400.0F + 0.2F, 1.0F);
                        }
                     } else if (this.millis <= 333) {
                        gl.glScalef((float)(333 - this.millis) / 400.0F + 0.2F, (float)(333 - this.millis) / 400.0F + 0.2F, 1.0F);
                     } else if (this.millis <= 667) {
                        gl.glScalef((float)(this.millis - 333) / 400.0F + 0.2F, (float)(this.millis - 333) / 400.0F + 0.2F, 1.0F);
                     } else if (this.millis <= 1000) {
                        gl.glScalef((float)(1000 - this.millis) / 400.0F + 0.2F, (float)(1000 - this.millis) / 400.0F + 0.2F, 1.0F);
                     }
                  } else if (!this.useDualMode) {
                     if (this.seconds % 2 == 0) {
                        gl.glScalef((float)this.millis / 1600.0F + 0.2F, (float)this.millis / 1600.0F + 0.2F, 1.0F);
                     } else {
                        gl.glScalef((float)(1000 - this.millis) / 1600.0F + 0.2F, (float)(1000 - this.millis) / 1600.0F + 0.2F, 1.0F);
                     }
                  }
               } else if (this.seconds % 2 == 0) {
                  if (this.millis <= 333) {
                     gl.glScalef((float)this.millis / 400.0F + 0.2F, (float)this.millis / 400.0F + 0.2F, 1.0F);
                  } else if (this.millis <= 667) {
                     gl.glScalef((float)(667 - this.millis) / 400.0F + 0.2F, (float)(667 - this.millis) / 400.0F + 0.2F, 1.0F);
                  } else if (this.millis <= 1000) {
                     gl.glScalef((float)(this.millis - 667) / 400.0F + 0.2F, (float)(this.millis - 667) / 400.0F + 0.2F, 1.0F);
                  }
               } else if (this.millis <= 333) {
                  gl.glScalef((float)(333 - this.millis) / 400.0F + 0.2F, (float)(333 - this.millis) / 400.0F + 0.2F, 1.0F);
               } else if (this.millis <= 667) {
                  gl.glScalef((float)(this.millis - 333) / 400.0F + 0.2F, (float)(this.millis - 333) / 400.0F + 0.2F, 1.0F);
               } else if (this.millis <= 1000) {
                  gl.glScalef((float)(1000 - this.millis) / 400.0F + 0.2F, (float)(1000 - this.millis) / 400.0F + 0.2F, 1.0F);
               }

               // Sprite color comes from setSpriteColor's 0–255 values divided by 255.
               gl.glColor4f((float)this.sprites[index].red / 255.0F, (float)this.sprites[index].green / 255.0F, (float)this.sprites[index].blue / 255.0F, 1.0F);
               this.sprites[index].draw(gl);
               return;
            }

            if (index == 41 || index == 43 || index == 44) {
               float val;
               if (index == 41) {
                  gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
                  val = 1.475F;
               } else if (index == 43) {
                  gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
                  val = 0.35F;
               } else {
                  gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
                  val = 0.51F;
               }

               gl.glTranslatef(0.0F, val, 0.0F);
               gl.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
            } else {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               if (index == 0) {
                  gl.glRotatef(60.0F, 0.0F, 0.0F, 1.0F);
               }
            }

            gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
            if (index != 27) {
               gl.glColor4f((float)this.sprites[index].red / 255.0F, (float)this.sprites[index].green / 255.0F, (float)this.sprites[index].blue / 255.0F, 1.0F);
               this.sprites[index].draw(gl);
            }
            return;
         }

         gl.glPushMatrix();
         gl.glRotatef(this.angles[41] + 90.0F, 0.0F, 0.0F, 1.0F);
         if (index == 37) {
            gl.glTranslatef(3.25F, 0.0F, 0.0F);
            gl.glPushMatrix();
            gl.glRotatef(this.angles[index], 0.0F, 0.0F, 3.25F);
         } else {
            gl.glTranslatef(1.65F, 0.0F, 0.0F);
            gl.glPushMatrix();
            gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.65F);
         }

         gl.glPushMatrix();
         gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
         gl.glColor4f((float)this.sprites[index].red / 255.0F, (float)this.sprites[index].green / 255.0F, (float)this.sprites[index].blue / 255.0F, 1.0F);
         this.sprites[index].draw(gl);
         gl.glPopMatrix();
         gl.glPopMatrix();
         gl.glPopMatrix();
         return;
      }

      gl.glLoadIdentity();
      gl.glTranslatef((this.baseX[index] + this.radialOffset + this.offsetX) * this.sprites[index].scale, (this.baseY[index] + this.offsetY) * this.sprites[index].scale, (this.depth + this.offsetZ) * this.sprites[index].scale);
      if (index != 37 && index != 36) {
         if (index == 39) {
            gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
            gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
            if (!this.smoothMode) {
               if (this.useDualMode && !this.useDualSecondary) {
                  if (this.millis >= 500) {
                     gl.glScalef((float)(1000 - this.millis) / 800.0F + 0.2F, (float)(1000 - this.millis) / 800.0F + 0.2F, 1.0F);
                  } else {
                     gl.glScalef((float)this.millis / 800.0F + 0.2F, (float)this.millis / 800.0F + 0.2F, 1.0F);
                  }
               } else if (this.useDualMode && this.useDualSecondary) {
                  if (this.seconds % 2 == 0) {
                     if (this.millis <= 333) {
                        gl.glScalef((float)this.millis / 400.0F + 0.2F, (float)this.millis / 400.0F + 0.2F, 1.0F);
                     } else if (this.millis <= 667) {
                        gl.glScalef((float)(667 - this.millis) / 400.0F + 0.2F, (float)(667 - this.millis) / 400.0F + 0.2F, 1.0F);
                     } else if (this.millis <= 1000) {
                        gl.glScalef((float)(this.millis - 667) / 400.0F + 0.2F, (float)(this.millis - 667) / 400.0F + 0.2F, 1.0F);
                     }
                  } else if (this.millis <= 333) {
                     gl.glScalef((float)(333 - this.millis) / 400.0F + 0.2F, (float)(333 - this.millis) / 400.0F + 0.2F, 1.0F);
                  } else if (this.millis <= 667) {
                     gl.glScalef((float)(this.millis - 333) / 400.0F + 0.2F, (float)(this.millis - 333) / 400.0F + 0.2F, 1.0F);
                  } else if (this.millis <= 1000) {
                     gl.glScalef((float)(1000 - this.millis) / 400.0F + 0.2F, (float)(1000 - this.millis) / 400.0F + 0.2F, 1.0F);
                  }
               } else if (!this.useDualMode) {
                  if (this.seconds % 2 == 0) {
                     gl.glScalef((float)this.millis / 1600.0F + 0.2F, (float)this.millis / 1600.0F + 0.2F, 1.0F);
                  } else {
                     gl.glScalef((float)(1000 - this.millis) / 1600.0F + 0.2F, (float)(1000 - this.millis) / 1600.0F + 0.2F, 1.0F);
                  }
               }
            } else if (this.seconds % 2 == 0) {
               if (this.millis <= 333) {
                  gl.glScalef((float)this.millis / 400.0F + 0.2F, (float)this.millis / 400.0F + 0.2F, 1.0F);
               } else if (this.millis <= 667) {
                  gl.glScalef((float)(667 - this.millis) / 400.0F + 0.2F, (float)(667 - this.millis) / 400.0F + 0.2F, 1.0F);
               } else if (this.millis <= 1000) {
                  gl.glScalef((float)(this.millis - 667) / 400.0F + 0.2F, (float)(this.millis - 667) / 400.0F + 0.2F, 1.0F);
               }
            } else if (this.millis <= 333) {
               gl.glScalef((float)(333 - this.millis) / 400.0F + 0.2F, (float)(333 - this.millis) / 400.0F + 0.2F, 1.0F);
            } else if (this.millis <= 667) {
               gl.glScalef((float)(this.millis - 333) / 400.0F + 0.2F, (float)(this.millis - 333) / 400.0F + 0.2F, 1.0F);
            } else if (this.millis <= 1000) {
               gl.glScalef((float)(1000 - this.millis) / 400.0F + 0.2F, (float)(1000 - this.millis) / 400.0F + 0.2F, 1.0F);
            }

            gl.glColor4f((float)this.sprites[index].red / 255.0F, (float)this.sprites[index].green / 255.0F, (float)this.sprites[index].blue / 255.0F, 0.5F);
            this.sprites[index].draw(gl);
            return;
         }

         if (index == 41 || index == 43 || index == 44) {
            float val;
            if (index == 41) {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               val = 1.475F;
            } else if (index == 43) {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               val = 0.35F;
            } else {
               gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
               val = 0.51F;
            }

            gl.glTranslatef(0.0F, val, 0.0F);
            gl.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
         } else {
            gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.0F);
            if (index == 0) {
               gl.glRotatef(60.0F, 0.0F, 0.0F, 1.0F);
            }
         }

         gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
         if (index != 27) {
            gl.glColor4f((float)this.sprites[index].red / 255.0F, (float)this.sprites[index].green / 255.0F, (float)this.sprites[index].blue / 255.0F, 1.0F);
            this.sprites[index].draw(gl);
         }
         return;
      }

      // Same three-level push and pop as the orbiting shadow, leaving the matrix stack as it was
      // on entry.
      gl.glPushMatrix();
      gl.glRotatef(this.angles[41] + 90.0F, 0.0F, 0.0F, 1.0F);
      if (index == 37) {
         gl.glTranslatef(3.25F, 0.0F, 0.0F);
         gl.glPushMatrix();
         gl.glRotatef(this.angles[index], 0.0F, 0.0F, 3.25F);
      } else {
         gl.glTranslatef(1.65F, 0.0F, 0.0F);
         gl.glPushMatrix();
         gl.glRotatef(this.angles[index], 0.0F, 0.0F, 1.65F);
      }

      gl.glPushMatrix();
      gl.glRotatef(180.0F, 1.0F, 1.0F, 0.0F);
      gl.glColor4f((float)this.sprites[index].red / 255.0F, (float)this.sprites[index].green / 255.0F, (float)this.sprites[index].blue / 255.0F, 1.0F);
      this.sprites[index].draw(gl);
      gl.glPopMatrix();
      gl.glPopMatrix();
      gl.glPopMatrix();
   }

   /**
    * Shadows for the first group that drawAll paints in color. Each layer method must list the
    * same indices as the drawAnimatedSprite calls that follow it in drawAll; otherwise a shadow
    * goes missing or is drawn after its sprite.
    */
   private void drawBackLayer(GL10 gl, boolean mirror) {
      this.drawShadow(gl, mirror, 0);
      this.drawShadow(gl, mirror, 5);
      this.drawShadow(gl, mirror, 2);
      this.drawShadow(gl, mirror, 7);
      this.drawShadow(gl, mirror, 9);
      this.drawShadow(gl, mirror, 13);
      this.drawShadow(gl, mirror, 32);
      this.drawShadow(gl, mirror, 30);
   }

   /**
    * Creates all 45 sprites and both position arrays, then applies the unmirrored layout; both
    * dual flags start on.
    */
   private void initialize() {
      this.offsetX = 0.0F;
      this.offsetY = 0.0F;
      this.offsetZ = 0.0F;
      this.useDualMode = true;
      this.useDualSecondary = true;
      this.sprites = new ClockSprite[45];

      for(int i = 0; i < 45; ++i) {
         this.sprites[i] = new ClockSprite();
      }

      this.baseX = new float[45];
      this.baseY = new float[45];
      this.applyLayout(false);
   }

   private void drawMiddleLayer(GL10 gl, boolean mirror) {
      this.drawShadow(gl, mirror, 3);
      this.drawShadow(gl, mirror, 4);
      this.drawShadow(gl, mirror, 8);
      this.drawShadow(gl, mirror, 16);
      this.drawShadow(gl, mirror, 14);
      this.drawShadow(gl, mirror, 28);
      this.drawShadow(gl, mirror, 33);
      this.drawShadow(gl, mirror, 34);
      this.drawShadow(gl, mirror, 35);
   }

   /**
    * Includes 36, whose shadow orbits with the seconds ring like its sprite.
    */
   private void drawBottomLayer(GL10 gl, boolean mirror) {
      this.drawShadow(gl, mirror, 18);
      this.drawShadow(gl, mirror, 19);
      this.drawShadow(gl, mirror, 12);
      this.drawShadow(gl, mirror, 36);
   }

   private void drawTopLayer(GL10 gl, boolean mirror) {
      this.drawShadow(gl, mirror, 6);
      this.drawShadow(gl, mirror, 1);
      this.drawShadow(gl, mirror, 17);
      this.drawShadow(gl, mirror, 22);
      this.drawShadow(gl, mirror, 23);
      this.drawShadow(gl, mirror, 24);
      this.drawShadow(gl, mirror, 25);
      this.drawShadow(gl, mirror, 38);
      this.drawShadow(gl, mirror, 37);
   }

   /**
    * The shadows of 39 and 40 are each drawn just before their own sprite, so 40's shadow is drawn
    * after sprite 39 and over it.
    */
   private void drawSecondHandLayer(GL10 gl, boolean mirror) {
      this.drawShadow(gl, mirror, 39);
   }

   private void drawSecondHandTail(GL10 gl, boolean mirror) {
      this.drawShadow(gl, mirror, 40);
   }

   /**
    * drawAll draws this group together with the hour layer's shadows before any of their seven
    * sprites, so no shadow in either group is drawn over one of those sprites.
    */
   private void drawSmallLayer(GL10 gl, boolean mirror) {
      this.drawShadow(gl, mirror, 15);
      this.drawShadow(gl, mirror, 10);
      this.drawShadow(gl, mirror, 11);
   }

   private void drawHourLayer(GL10 gl, boolean mirror) {
      this.drawShadow(gl, mirror, 41);
      this.drawShadow(gl, mirror, 21);
      this.drawShadow(gl, mirror, 20);
      this.drawShadow(gl, mirror, 31);
   }

   /**
    * The last gated layer; drawAll draws the shadows of 43 and 44 itself, each directly before its
    * hand.
    */
   private void drawCenterLayer(GL10 gl, boolean mirror) {
      this.drawShadow(gl, mirror, 26);
      this.drawShadow(gl, mirror, 27);
      this.drawShadow(gl, mirror, 42);
      this.drawShadow(gl, mirror, 29);
   }

   public final void resetOffsets() {
      this.offsetX = 0.0F;
      this.offsetY = 0.0F;
      this.offsetZ = 0.0F;
   }

   public final void setRadialOffset(float radialOffset) {
      this.radialOffset = radialOffset;
   }

   /**
    * index must be 0–44, the range of sprites; the values are divided by 255 when drawn, so 0–255
    * maps to 0–1.
    */
   public final void setSpriteColor(int index, int red, int green, int blue) {
      this.sprites[index].red = red;
      this.sprites[index].green = green;
      this.sprites[index].blue = blue;
   }

   public final void setMetrics(DisplayMetrics metrics) {
      this.metrics = metrics;
   }

   /**
    * Must run on the GL thread with a current context, since it creates and fills a texture. Every
    * successful call makes a fresh texture name and sprite.
    */
   public final void loadBackground(GL10 gl, Context context) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inScaled = false;
      // An empty or missing path fails the exists check, and a file that is no image fails the
      // decode; both disable the background.
      String path = context.getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS).getString("hypnotic_clock_wallpaper_background_path", "");
      File file = new File(path);
      Bitmap decoded = file.exists() && !file.isDirectory() ? BitmapFactory.decodeFile(path) : null;
      if (decoded != null) {
         this.hasBackground = true;
         // A mutable ARGB_8888 copy is what gets scaled and uploaded; it is recycled after
         // texImage2D, which has already passed the pixels to GL.
         Bitmap bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
         // Halve the texture on smaller screens
         if (this.metrics.widthPixels > this.metrics.heightPixels) {
            // The longer screen side decides. On a 720×1280 portrait screen the height 1280 is ≤
            // 1370, so a 1024×1024 image becomes 512×512; on 1080×1920 it is kept. A square screen
            // takes the height branch.
            if (this.metrics.widthPixels <= 1370) {
               bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
            }
         } else if (this.metrics.heightPixels <= 1370) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
         }

         this.backgroundTexture = new int[1];
         this.backgroundSprite = new ClockSprite();
         gl.glGenTextures(1, this.backgroundTexture, 0);
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.backgroundTexture[0]);
         gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
         gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
         GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
         bitmap.recycle();
      } else {
         // Clears the flag so drawBackground skips drawing; any earlier texture name is left as it
         // was.
         this.hasBackground = false;
      }
   }

   /**
    * Uploads one resource image into textures[textureIndex] and gives every sprite in
    * spriteIndices that image's width and a scale. genTextures must have run first, for the names
    * and for useAlphaBlend, and setMetrics for the halving check. Several indices can share one
    * upload, matching the texture switch in the draw methods.
    */
   public final void loadSprites(GL10 gl, Context context, int textureIndex, int resourceId, int[] spriteIndices) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inScaled = false;
      // inScaled false decodes at the resource's stored pixel size without density scaling, so the
      // widths compared below are the stored ones, halved only by the screen check.
      Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
      // Halve the texture on smaller screens
      if (this.metrics.widthPixels > this.metrics.heightPixels) {
         if (this.metrics.widthPixels <= 1370) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
         }
      } else if (this.metrics.heightPixels <= 1370) {
         bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
      }

      gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[textureIndex]);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
      GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

      // Scale doubles each time the width halves, from 128 at 8 px or less down to 1 at up to 1024
      // px; wider images leave scale unchanged. A 300 px image halved to 150 falls in the ≤ 256
      // step and gets 4, or 2 when useAlphaBlend is set. The stored width is the post-halving one,
      // which drawShadow's displacement ratio also uses.
      for(int i = 0; i < spriteIndices.length; ++i) {
         this.sprites[spriteIndices[i]].width = bitmap.getWidth();
         if (bitmap.getWidth() <= 8) {
            this.sprites[spriteIndices[i]].scale = 128;
         } else if (bitmap.getWidth() <= 16) {
            this.sprites[spriteIndices[i]].scale = 64;
         } else if (bitmap.getWidth() <= 32) {
            this.sprites[spriteIndices[i]].scale = 32;
         } else if (bitmap.getWidth() <= 64) {
            this.sprites[spriteIndices[i]].scale = 16;
         } else if (bitmap.getWidth() <= 128) {
            this.sprites[spriteIndices[i]].scale = 8;
         } else if (bitmap.getWidth() <= 256) {
            this.sprites[spriteIndices[i]].scale = 4;
         } else if (bitmap.getWidth() <= 512) {
            this.sprites[spriteIndices[i]].scale = 2;
         } else if (bitmap.getWidth() <= 1024) {
            this.sprites[spriteIndices[i]].scale = 1;
         }

         if (this.useAlphaBlend) {
            this.sprites[spriteIndices[i]].scale /= 2;
         }
      }

      // GL holds its own copy of the pixels, so the bitmap is freed here; System.gc only requests
      // a collection.
      bitmap.recycle();
      System.gc();
   }

   /**
    * The quad is turned 270° and placed at z −1.125 when mirrored, or turned 180° and placed at z
    * −2 otherwise. It ignores the offsets, radialOffset and setFarDepth. The extra half turn about
    * y flips it left to right.
    */
   public final void drawBackground(GL10 gl, boolean mirror) {
      if (this.hasBackground) {
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.backgroundTexture[0]);
         gl.glLoadIdentity();
         if (mirror) {
            gl.glRotatef(270.0F, 0.0F, 0.0F, 1.0F);
            gl.glTranslatef(0.0F, 0.0F, -1.125F);
         } else {
            gl.glRotatef(180.0F, 0.0F, 0.0F, 1.0F);
            gl.glTranslatef(0.0F, 0.0F, -2.0F);
         }

         gl.glPushMatrix();
         gl.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
         gl.glColor4f((float)(255 - this.shadowAlpha) / 255.0F, (float)(255 - this.shadowAlpha) / 255.0F, (float)(255 - this.shadowAlpha) / 255.0F, 1.0F);
         this.backgroundSprite.draw(gl);
         gl.glPopMatrix();
      }

   }

   /**
    * Fills base positions for one of two layouts, in units that the draw paths multiply by each
    * sprite's scale. Entries copied from a partner (27 and 42 from 0, 28 from 2, 31 from 30, 33
    * from 32) move whenever their partner does.
    */
   public final void applyLayout(boolean mirrored) {
      this.mirrored = mirrored;
      if (mirrored) {
         this.baseX[1] = 0.0F;
         this.baseY[1] = 0.0F;
         this.baseX[2] = -0.5375F;
         this.baseY[2] = 0.6375F;
         this.baseX[6] = 0.13F;
         this.baseY[6] = 0.43F;
         this.baseX[3] = -0.7F;
         this.baseY[3] = 0.3F;
         this.baseX[4] = -0.4175F;
         this.baseY[4] = -0.1485F;
         this.baseX[5] = -0.325F;
         this.baseY[5] = -0.5425F;
         this.baseX[0] = -0.165F;
         this.baseY[0] = 0.405F;
         this.baseX[21] = 0.0F;
         this.baseY[21] = 0.0F;
         this.baseX[15] = 0.0F;
         this.baseY[15] = -0.43F;
         this.baseX[10] = -0.3675F;
         this.baseY[10] = 0.22F;
         this.baseX[11] = 0.3675F;
         this.baseY[11] = 0.22F;
         this.baseX[20] = 0.0F;
         this.baseY[20] = 0.0F;
         this.baseX[8] = 0.44F;
         this.baseY[8] = -0.125F;
         this.baseX[7] = 0.44F;
         this.baseY[7] = -0.125F;
         this.baseX[9] = 0.695F;
         this.baseY[9] = -0.05F;
         this.baseX[13] = 0.71F;
         this.baseY[13] = 0.215F;
         this.baseX[16] = 0.71F;
         this.baseY[16] = 0.215F;
         this.baseX[14] = 0.63F;
         this.baseY[14] = 0.615F;
         this.baseX[18] = 0.63F;
         this.baseY[18] = 0.615F;
         this.baseX[19] = 0.45F;
         this.baseY[19] = 0.8525F;
         this.baseX[12] = 0.144F;
         this.baseY[12] = 1.28F;
         this.baseX[17] = 0.144F;
         this.baseY[17] = 1.28F;
         this.baseX[22] = 0.0775F;
         this.baseY[22] = 1.175F;
         this.baseX[23] = -0.05F;
         this.baseY[23] = 0.95F;
         this.baseX[24] = 0.14F;
         this.baseY[24] = 0.805F;
         this.baseX[25] = 0.22F;
         this.baseY[25] = 0.68F;
         this.baseX[26] = 0.13F;
         this.baseY[26] = 0.43F;
         // The copies come after 0 and 2 are set, so they take this layout's values; moving them
         // earlier would copy the previous layout's.
         this.baseX[27] = this.baseX[0];
         this.baseY[27] = this.baseY[0];
         this.baseX[28] = this.baseX[2];
         this.baseY[28] = this.baseY[2];
         this.baseX[29] = 0.0F;
         this.baseY[29] = 0.0F;
         this.baseX[30] = -0.2F;
         this.baseY[30] = -0.35F;
         this.baseX[31] = this.baseX[30];
         this.baseY[31] = this.baseY[30];
         this.baseX[32] = -0.69F;
         this.baseY[32] = -0.78F;
         this.baseX[33] = this.baseX[32];
         this.baseY[33] = this.baseY[32];
         this.baseX[34] = -0.425F;
         this.baseY[34] = -0.91F;
         this.baseX[35] = 0.0F;
         this.baseY[35] = -1.1F;
         // Sprites 35–40 share one base point; 36 and 37 then orbit it by the seconds-ring angle.
         this.baseX[38] = 0.0F;
         this.baseY[38] = -1.1F;
         this.baseX[37] = 0.0F;
         this.baseY[37] = -1.1F;
         this.baseX[36] = 0.0F;
         this.baseY[36] = -1.1F;
         this.baseX[39] = 0.0F;
         this.baseY[39] = -1.1F;
         this.baseX[40] = 0.0F;
         this.baseY[40] = -1.1F;
         this.baseX[42] = this.baseX[0];
         this.baseY[42] = this.baseY[0];
      } else {
         this.baseX[1] = 0.0F;
         this.baseY[1] = 0.0F;
         this.baseX[2] = -0.675F;
         this.baseY[2] = 0.539F;
         this.baseX[6] = -0.42F;
         this.baseY[6] = -0.1F;
         this.baseX[3] = -0.36F;
         this.baseY[3] = 0.75F;
         this.baseX[4] = 0.055F;
         this.baseY[4] = 0.43F;
         this.baseX[5] = 0.5F;
         this.baseY[5] = 0.39F;
         this.baseX[0] = -0.3975F;
         this.baseY[0] = 0.195F;
         this.baseX[21] = 0.0F;
         this.baseY[21] = 0.0F;
         this.baseX[15] = -0.21775F;
         this.baseY[15] = -0.365F;
         this.baseX[10] = -0.21775F;
         this.baseY[10] = 0.365F;
         this.baseX[11] = 0.43F;
         this.baseY[11] = 0.0F;
         this.baseX[20] = 0.0F;
         this.baseY[20] = 0.0F;
         this.baseX[8] = 0.125F;
         this.baseY[8] = -0.44F;
         this.baseX[7] = 0.125F;
         this.baseY[7] = -0.44F;
         this.baseX[9] = 0.14F;
         this.baseY[9] = -0.705F;
         this.baseX[13] = 0.375F;
         this.baseY[13] = -0.82F;
         this.baseX[16] = 0.375F;
         this.baseY[16] = -0.82F;
         this.baseX[14] = 0.1F;
         this.baseY[14] = -1.125F;
         this.baseX[18] = 0.1F;
         this.baseY[18] = -1.125F;
         this.baseX[19] = -0.19F;
         this.baseY[19] = -1.14F;
         this.baseX[12] = -0.475F;
         this.baseY[12] = -0.6975F;
         this.baseX[17] = -0.475F;
         this.baseY[17] = -0.6975F;
         this.baseX[22] = -0.52F;
         this.baseY[22] = -0.58F;
         this.baseX[23] = -0.775F;
         this.baseY[23] = -0.5F;
         this.baseX[24] = -0.785F;
         this.baseY[24] = -0.27F;
         this.baseX[25] = -0.64F;
         this.baseY[25] = -0.25F;
         this.baseX[26] = this.baseX[6];
         this.baseY[26] = this.baseY[6];
         this.baseX[27] = this.baseX[0];
         this.baseY[27] = this.baseY[0];
         this.baseX[28] = this.baseX[2];
         this.baseY[28] = this.baseY[2];
         this.baseX[29] = 0.0F;
         this.baseY[29] = 0.0F;
         this.baseX[30] = 0.33F;
         this.baseY[30] = 0.225F;
         this.baseX[31] = this.baseX[30];
         this.baseY[31] = this.baseY[30];
         this.baseX[32] = 0.805F;
         this.baseY[32] = 0.705F;
         this.baseX[33] = this.baseX[32];
         this.baseY[33] = this.baseY[32];
         this.baseX[34] = 0.7525F;
         this.baseY[34] = 0.9875F;
         this.baseX[35] = 0.3F;
         this.baseY[35] = 1.1F;
         this.baseX[38] = 0.3F;
         this.baseY[38] = 1.1F;
         this.baseX[37] = 0.3F;
         this.baseY[37] = 1.1F;
         this.baseX[36] = 0.3F;
         this.baseY[36] = 1.1F;
         this.baseX[39] = 0.3F;
         this.baseY[39] = 1.1F;
         this.baseX[40] = 0.3F;
         this.baseY[40] = 1.1F;
         this.baseX[42] = this.baseX[0];
         this.baseY[42] = this.baseY[0];
      }

   }

   public final void setDimmed() {
      this.shadowAlpha = 50;
   }

   /**
    * showSeconds is true only within 20 ms of a whole second or in 310–340 and 650–680 ms. The
    * full angle table is therefore recomputed about three times a second, while the pulse angle
    * moves every call. The millis tested is the one left by the previous frame's last sample: 325
    * turns it on and 500 turns it off.
    */
   public final void drawFrame(GL10 gl, boolean mirror) {
      if ((this.millis < 310 || this.millis > 340) && (this.millis < 650 || this.millis > 680) && this.millis < 980 && this.millis > 20) {
         this.showSeconds = false;
      } else {
         this.showSeconds = true;
      }

      this.drawAll(gl, mirror);
   }

   /**
    * Turning smoothMode off also forces showSeconds on, which lasts until drawFrame next
    * recomputes it; calling drawAll alone leaves it set.
    */
   public final void setSmoothMode(boolean smoothMode) {
      this.smoothMode = smoothMode;
      if (!this.smoothMode) {
         this.showSeconds = true;
      }

   }

   /**
    * Replaces the sprite and the name array, now holding 0, without touching hasBackground;
    * loadBackground refills both.
    */
   public final void resetBackground() {
      this.backgroundSprite = new ClockSprite();
      this.backgroundTexture = new int[1];
   }

   /**
    * Draws every index 0–44 in color exactly once, and when extras are on, draws each group's
    * shadows just before that group. drawShadow takes its angles from earlier drawAnimatedSprite
    * calls, so the first shadow layer uses the angles left by the previous frame.
    */
   public final void drawAll(GL10 gl, boolean mirror) {
      if (!this.hideExtras && this.showExtras) {
         this.drawBackLayer(gl, mirror);
      }

      this.drawAnimatedSprite(gl, mirror, 0);
      this.drawAnimatedSprite(gl, mirror, 5);
      this.drawAnimatedSprite(gl, mirror, 2);
      this.drawAnimatedSprite(gl, mirror, 7);
      this.drawAnimatedSprite(gl, mirror, 9);
      this.drawAnimatedSprite(gl, mirror, 13);
      this.drawAnimatedSprite(gl, mirror, 32);
      this.drawAnimatedSprite(gl, mirror, 30);
      if (!this.hideExtras && this.showExtras) {
         this.drawMiddleLayer(gl, mirror);
      }

      this.drawAnimatedSprite(gl, mirror, 3);
      this.drawAnimatedSprite(gl, mirror, 4);
      this.drawAnimatedSprite(gl, mirror, 8);
      this.drawAnimatedSprite(gl, mirror, 16);
      this.drawAnimatedSprite(gl, mirror, 14);
      this.drawAnimatedSprite(gl, mirror, 28);
      this.drawAnimatedSprite(gl, mirror, 33);
      this.drawAnimatedSprite(gl, mirror, 34);
      this.drawAnimatedSprite(gl, mirror, 35);
      if (!this.hideExtras && this.showExtras) {
         this.drawBottomLayer(gl, mirror);
      }

      this.drawAnimatedSprite(gl, mirror, 18);
      this.drawAnimatedSprite(gl, mirror, 19);
      this.drawAnimatedSprite(gl, mirror, 12);
      this.drawAnimatedSprite(gl, mirror, 36);
      if (!this.hideExtras && this.showExtras) {
         this.drawTopLayer(gl, mirror);
      }

      this.drawAnimatedSprite(gl, mirror, 6);
      this.drawAnimatedSprite(gl, mirror, 1);
      this.drawAnimatedSprite(gl, mirror, 17);
      this.drawAnimatedSprite(gl, mirror, 22);
      this.drawAnimatedSprite(gl, mirror, 23);
      this.drawAnimatedSprite(gl, mirror, 24);
      this.drawAnimatedSprite(gl, mirror, 25);
      this.drawAnimatedSprite(gl, mirror, 38);
      this.drawAnimatedSprite(gl, mirror, 37);
      if (!this.hideExtras && this.showExtras) {
         this.drawSecondHandLayer(gl, mirror);
      }

      this.drawAnimatedSprite(gl, mirror, 39);
      if (!this.hideExtras && this.showExtras) {
         this.drawSecondHandTail(gl, mirror);
      }

      this.drawAnimatedSprite(gl, mirror, 40);
      if (!this.hideExtras && this.showExtras) {
         this.drawSmallLayer(gl, mirror);
      }

      if (!this.hideExtras && this.showExtras) {
         this.drawHourLayer(gl, mirror);
      }

      this.drawAnimatedSprite(gl, mirror, 15);
      this.drawAnimatedSprite(gl, mirror, 10);
      this.drawAnimatedSprite(gl, mirror, 11);
      this.drawAnimatedSprite(gl, mirror, 41);
      this.drawAnimatedSprite(gl, mirror, 21);
      this.drawAnimatedSprite(gl, mirror, 20);
      this.drawAnimatedSprite(gl, mirror, 31);
      if (!this.hideExtras && this.showExtras) {
         this.drawCenterLayer(gl, mirror);
      }

      this.drawAnimatedSprite(gl, mirror, 26);
      this.drawAnimatedSprite(gl, mirror, 27);
      this.drawAnimatedSprite(gl, mirror, 42);
      this.drawAnimatedSprite(gl, mirror, 29);
      // The shadows for 43 and 44 are not gated by the extras flags.
      this.drawShadow(gl, mirror, 43);
      this.drawAnimatedSprite(gl, mirror, 43);
      this.drawShadow(gl, mirror, 44);
      this.drawAnimatedSprite(gl, mirror, 44);
   }

   /**
    * With both flags false, and unless smoothMode is on, sprite 39 uses the once-per-second sweep
    * and the 1600-based scale curve.
    */
   public final void disableDualMode() {
      this.useDualMode = false;
      this.useDualSecondary = false;
   }

   /**
    * Must run before loadSprites: it creates the 24 names that loadSprites uploads into and sets
    * useAlphaBlend, which loadSprites reads when computing scales.
    */
   public final void genTextures(GL10 gl, boolean useAlphaBlend) {
      gl.glGenTextures(24, this.textures, 0);
      this.useAlphaBlend = useAlphaBlend;
   }

   /**
    * Moves every sprite further along z in both draw paths; the background keeps its fixed
    * distance.
    */
   public final void setFarDepth() {
      this.depth = -5.0F;
   }
}
