/*
 * ElasticInterpolator whose given amplitude, period and decay are scaled down; the no-argument
 * form keeps the base defaults.
 */
package unnamed;

public class SmoothElasticInterpolator extends ElasticInterpolator {

    public SmoothElasticInterpolator(float amplitude, float period, float decay){
        super(amplitude*0.02962f, period/20f, decay/20f, 0.16666f);
    }

    public SmoothElasticInterpolator(){
    }
}
