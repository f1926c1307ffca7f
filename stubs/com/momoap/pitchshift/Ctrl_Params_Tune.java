// Stand-in for the momoap pitch-shift native SDK (not served): tuning parameters.
package com.momoap.pitchshift;

public class Ctrl_Params_Tune {
    public int nChannels;
    public int rate;
    public int pitch;
}
