/*
 * Moves the ball along one of eight straight paths in steps that shrink from 15 pixels to 1.
 * configure or kick sets the direction, the starting step and the power. Each nextPoint call then
 * moves one step, with x scaled by power/10, until all eight steps are used. draw shows one of two
 * stacked ball frames offset by PlayScreen's camera, and every setPosition switches between them.
 */
import javax.microedition.lcdui.Graphics;

public class Trajectory extends Sprite {
   // per-direction step offsets, shrinking toward the end of the movement
   public static final int[][][] offsets = new int[][][]{
           {{0, -15}, {0, -13}, {0, -11}, {0, -9}, {0, -7}, {0, -5}, {0, -3}, {0, -1}},
           {{15, -15}, {13, -13}, {11, -11}, {9, -9}, {7, -7}, {5, -5}, {3, -3}, {1, -1}},
           {{15, 0}, {13, 0}, {11, 0}, {9, 0}, {7, 0}, {5, 0}, {3, 0}, {1, 0}},
           {{15, 15}, {13, 13}, {11, 11}, {9, 9}, {7, 7}, {5, 5}, {3, 3}, {1, 1}},
           {{0, 15}, {0, 13}, {0, 11}, {0, 9}, {0, 7}, {0, 5}, {0, 3}, {0, 1}},
           {{-15, 15}, {-13, 13}, {-11, 11}, {-9, 9}, {-7, 7}, {-5, 5}, {-3, 3}, {-1, 1}},
           {{-15, 0}, {-13, 0}, {-11, 0}, {-9, 0}, {-7, 0}, {-5, 0}, {-3, 0}, {-1, 0}},
           {{-15, -15}, {-13, -13}, {-11, -11}, {-9, -9}, {-7, -7}, {-5, -5}, {-3, -3}, {-1, -1}}};
   /**
    * Starting at 8, the length of a row, leaves the ball still until configure is called.
    */
   public int steps = offsets[0].length;
   public int lastSide = -1;
   public int power;

   public Trajectory() {
      this.x = 0;
      this.y = 0;
      this.speed = 1;
      this.frame = 0;
      this.step = 0;
      this.mode = 2;
      this.reachedTarget = true;
   }

   public int nextPoint() {
      if (this.steps < offsets[this.frame].length) {
         // a negative step count delays the start of the movement
         if (this.steps >= 0) {
            if (this.steps == 0) {
               SoundManager.play(1);
            }

            ++this.steps;
            // Example: power 5 on the first step gives 5 * 15 / 10 = 7 pixels in x, while y is not
            // scaled.
            return this.move(this.power * offsets[this.frame][this.steps - 1][0] / 10, offsets[this.frame][this.steps - 1][1]);
         } else {
            ++this.steps;
            return 0;
         }
      } else {
         return 0;
      }
   }

   public void draw(Graphics graphics) {
      graphics.setClip(-PlayScreen.cameraX + this.x, -PlayScreen.cameraY + PlayScreen.hudOffset + this.y, this.width, this.height);
      graphics.drawImage(PlayScreen.ballImage, -PlayScreen.cameraX + this.x, -PlayScreen.cameraY + PlayScreen.hudOffset + this.y - this.step * this.height, 0);
      graphics.setClip(0, 0, PlayScreen.screenWidth, PlayScreen.screenHeight);
   }

   public void launch(int direction) {
      this.kick(direction, 0);
   }

   public void setPosition(int newX, int newY) {
      // step alternates between 0 and 1 on each position change and picks which image row draw
      // shows.
      this.step = (this.step + 1) % 2;
      super.setPosition(newX, newY);
   }

   public void configure(int direction, int startStep, int power) {
      this.frame = direction;
      this.steps = startStep;
      this.power = power;
   }

   public void kick(int direction, int startStep) {
      this.configure(direction, startStep, 10);
   }
}
