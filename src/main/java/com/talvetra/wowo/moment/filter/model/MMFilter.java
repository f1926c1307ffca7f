package com.talvetra.wowo.moment.filter.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dorviria.mcamera.filtermanager.filterext.BitmapBlendFilter;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.colour.LookupFilter;
import project.android.imageprocessing.filter.colour.NormalFilter;

/**
 * A filter made of process units; getFilterGroupByUnits builds the GL filters they describe.
 */
public class MMFilter implements Serializable {
    private static final String TAG = "MMFilter";

    /**
     * Not serialized, so a deserialized instance has a null context.
     */
    private transient Context context;
    private List<MMProcessUnit> processUnits;

    public MMFilter() {
    }

    public MMFilter(Context context) {
        this.context = context;
        processUnits = new ArrayList<MMProcessUnit>();
    }

    public List<MMProcessUnit> getProcessUnits() {
        return processUnits;
    }

    public void setProcessUnits(List<MMProcessUnit> processUnits) {
        this.processUnits = processUnits;
    }

    /**
     * Creates each unit's filter by class name, calls its setters with the unit's values and hands
     * it the unit's image. Units that cannot be built are skipped; with none built, a pass-through
     * filter is returned so the chain is never empty.
     */
    public static List<BasicFilter> getFilterGroupByUnits(List<MMProcessUnit> units, Context context) {
        List<BasicFilter> filters = new ArrayList<BasicFilter>();
        if (units != null) {
            for (MMProcessUnit unit : units) {
                try {
                    Class<?> clazz = Class.forName(unit.getFilterName());
                    BasicFilter f = (BasicFilter) clazz.newInstance();
                    Map<String, Object> params = unit.getFilterMap();
                    if (params != null) {
                        for (Map.Entry<String, Object> e : params.entrySet()) {
                            clazz.getMethod(e.getKey(), e.getValue().getClass()).invoke(f, e.getValue());
                        }
                    }
                    if (unit.getTexturePath1() != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(unit.getTexturePath1());
                        if (f instanceof LookupFilter) {
                            ((LookupFilter) f).setLookupBitmap(bitmap);
                        } else if (f instanceof BitmapBlendFilter) {
                            ((BitmapBlendFilter) f).setBlendBitmap(bitmap);
                        }
                    }
                    filters.add(f);
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                        | NoSuchMethodException | InvocationTargetException | ClassCastException e) {
                    Log.e(TAG, "cannot build " + unit.getFilterName(), e);
                }
            }
        }
        if (filters.isEmpty()) {
            filters.add(new NormalFilter());
        }
        return filters;
    }
}
