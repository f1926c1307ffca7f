/*
 * Computes the anchor point of a tag slot from a face rectangle, returning it in a TagHolder
 * together with the slot id. Ids 0 to 5 each have a fixed offset from the face edges, mostly in
 * fractions of the face width. Vertical offsets for ids 1 to 4 also use the width, not the height.
 */
package com.talvetra.framework.tag;

import android.graphics.Point;
import android.graphics.Rect;

public class TagPositionUtil {

    /**
     * 利用传过来的人脸范围算出标签的位置
     *
     * @param faceRect
     * @param id
     * @return
     */
    protected static TagHolder getPointByFaceAndIdV2(final Rect faceRect, final int id) {
        Point point = new Point(0, 0);
        TagHolder tagHolder = new TagHolder();
        tagHolder.index = id;
        // For a face at (100,200,300,400), the anchors are: id 0 at (200,100), id 1 at (260,160),
        // id 2 at (125,334), id 3 at (200,425), id 4 at (125,225) and id 5 at (340,300). The
        // integer division 200/3 gives 66.
        switch (id) {
            case 0:
                // 不论用户名称有多少，保持居中
                point.x = faceRect.left + faceRect.width() / 2;
                point.y = faceRect.top - faceRect.height() / 2;
                tagHolder.point = point;
                break;
            case 1:
                //右上方
                point.x = faceRect.right - faceRect.width() / 5;
                point.y = faceRect.top - faceRect.width() / 5;
                tagHolder.point = point;
                break;
            case 2:
                //左下方
                point.x = faceRect.left + faceRect.width() / 8;
                point.y = faceRect.bottom - faceRect.width() / 3;
                tagHolder.point = point;
                break;
            case 3:
                //下方
                point.x = faceRect.right - faceRect.width() / 2;
                point.y = faceRect.bottom + faceRect.width() / 8;
                tagHolder.point = point;
                break;
            case 4:
                //左上方
                point.x = faceRect.left + faceRect.width() / 8;
                point.y = faceRect.top + faceRect.width() / 8;
                tagHolder.point = point;
                break;
            case 5:
                //右侧
                point.x = faceRect.right + faceRect.width() / 5;
                point.y = faceRect.top + faceRect.height() / 2;
                tagHolder.point = point;
                break;
            // Any other id leaves tagHolder.point unset as null, although the rect below is still
            // built at (0,0).
            default:
                break;
        }
        // Because width and height are never set, this rect is always zero-sized at the anchor.
        tagHolder.rect = new Rect(point.x, point.y, point.x + tagHolder.width, point.y + tagHolder.height);
        return tagHolder;
    }

}
