/*
 * On creation, inserts, updates and queries a test object in the user ObjectBox store, then logs
 * how many rows match each text.
 */
package com.talvetra.wowo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.basedataobjectbox.TestObject;
import com.lanrerix.basedataobjectbox.TestObject_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

public class ObjectBoxExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        //用户线程数据库实例
        Box<TestObject> userBox = WowoUtils.getWowoApplication().getUserBoxStore().boxFor(TestObject.class);
        //插入数据
        TestObject testObject = new TestObject();
        testObject.text = "初始文字";
        // The first put assigns the object an id, so the second put updates that same row instead
        // of adding another.
        userBox.put(testObject);
        //更新数据
        testObject.text = "更新文字";
        userBox.put(testObject);
        //查询数据
        final QueryBuilder<TestObject> builder = userBox.query();
        builder.equal(TestObject_.text, "更新文字");
        // Each launch adds one row. With no other writers, this count is 1 on a fresh store and
        // grows by one per launch, while the initial-text count stays 0.
        MDLog.i("tavi====", "更新文字=" + "数量" + builder.build().find().size());
        final QueryBuilder<TestObject> builder2 = userBox.query();
        builder2.equal(TestObject_.text, "初始文字");
        MDLog.i("tavi====", "初始文字=" + "数量" + builder2.build().find().size());

    }
}
