/*
 * Interpolator that rises linearly to 1 over the first threshold part of the input. After that it
 * wobbles around 1 as a sine wave whose size decays exponentially.
 */
package unnamed;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    float amplitude = 0.3f;
    float period = 2f;
    float decay = 5f;
    float threshold = 0.16666f;


    public ElasticInterpolator(float amplitude, float period,
                               float decay, float threshold) {
        this.amplitude = amplitude;
        this.period = period;
        this.decay = decay;
        this.threshold = threshold;
    }

    public ElasticInterpolator(){

    }

    @Override
    public float getInterpolation(float input) {
        if (input < threshold){
            return input / threshold;
        }
        // The rest of the input is rescaled to 0..1. With the defaults, an input equal to
        // threshold gives 1, and input 1 gives 0.3*sin(4π)*e^-5 + 1 = 1.
        return computeElastic((double) (input - threshold) / (1f-threshold));
    }

    protected float computeElastic(double progress){
        return (float)(amplitude * Math.sin(progress * period * 2d * Math.PI) * Math.exp(-progress * decay) + 1d);
    }

}
