package com.talvetra.framework.rxjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.annotation.Nullable;

import com.talvetra.framework.rxjava.executor.impl.ExecutorFactory;
import com.talvetra.framework.rxjava.interactor.CommonSubscriber;
import com.talvetra.framework.rxjava.interactor.UseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.reactivestreams.Subscriber;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class UseCaseTest {

    private static class Squares extends UseCase<Integer, Integer> {
        Squares() {
            super(ExecutorFactory.f().getUserExecutor(), ExecutorFactory.f().getUIThread());
        }

        @Override
        protected Flowable<Integer> buildUseCaseFlowable(@Nullable Integer count) {
            List<Integer> list = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                list.add(i * i);
            }
            return Flowable.fromIterable(list);
        }
    }

    private static class Collect extends CommonSubscriber<Integer> {
        final List<Integer> values = new ArrayList<>();
        boolean done;

        @Override
        public void onNext(Integer value) {
            values.add(value);
        }

        @Override
        public void onComplete() {
            done = true;
        }
    }

    @Test
    public void resultsArriveOnTheMainThreadInOrder() throws Exception {
        Collect subscriber = new Collect();
        new Squares().execute(subscriber, 3);
        long end = System.currentTimeMillis() + 5000;
        while (!subscriber.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(subscriber.done);
        assertEquals(java.util.Arrays.asList(1, 4, 9), subscriber.values);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aSubscriberThatCannotBeDisposedIsRefused() {
        Subscriber<Integer> plain = new Subscriber<Integer>() {
            @Override
            public void onSubscribe(org.reactivestreams.Subscription s) {
            }

            @Override
            public void onNext(Integer integer) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        };
        new Squares().execute(plain, 2);
    }

    @Test
    public void aDisposedUseCaseDeliversNothing() throws Exception {
        Squares useCase = new Squares();
        useCase.dispose();
        TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        useCase.execute(subscriber, 3);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(subscriber.isCancelled());
        assertEquals(0, subscriber.valueCount());
    }
}
