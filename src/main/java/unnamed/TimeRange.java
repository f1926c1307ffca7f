/*
 * Clamps its inputs: TimeRange(-5, -2, -1) becomes start 0, end 0 and speed 1.0, while a speed of
 * 0 is kept. The public fields can be reassigned later without these checks.
 */
package unnamed;

public class TimeRange {
    public long start = 0;
    public long end = 0;
    public float speed = 1.0f;

    public TimeRange(long start, long end, float speed) {
        if(start < 0)
            this.start = 0;
        else
            this.start = start;

        if (end < this.start)
            this.end = this.start;
        else
            this.end = end;

        if(speed < 0) {
            this.speed = 1.0f;
        } else {
            this.speed = speed;
        }
    }
}
