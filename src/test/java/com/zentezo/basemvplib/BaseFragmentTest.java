/*
 * Checks that BaseFragment, once added to an activity, calls its six hooks in a fixed order and
 * uses createView's result as the fragment's view. It also checks that page start and page end
 * lines are logged under the MobclickAgent tag. HookFragment appends each hook's name to its list,
 * and the test compares that list after a synchronous commit.
 */
package com.zentezo.basemvplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zentezo.basemvplib.impl.IPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * The framework can only recreate a fragment subclass that is public and static and has a
     * no-argument constructor.
     */
    public static class HookFragment extends BaseFragment<IPresenter> {
        final List<String> hooks = new ArrayList<>();
        View created;

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container) {
            hooks.add("createView");
            // Kept so the test can check that getView returns this exact instance.
            created = new TextView(inflater.getContext());
            return created;
        }

        @Override
        protected void initSDK() {
            hooks.add("initSDK");
        }

        @Override
        protected void initData() {
            hooks.add("initData");
        }

        @Override
        protected void bindView() {
            hooks.add("bindView");
        }

        @Override
        protected void bindEvent() {
            hooks.add("bindEvent");
        }

        @Override
        protected void firstRequest() {
            hooks.add("firstRequest");
        }
    }

    private boolean logged(String message) {
        // Reads Robolectric's captured log for the MobclickAgent tag. Any entry whose message
        // matches exactly counts.
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void hooksRunInOrderAndPagesAreReported() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        HookFragment fragment = new HookFragment();
        // commitNow runs the transaction synchronously, so every hook has run before the
        // assertions.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        assertEquals(List.of("createView", "initSDK", "initData", "bindView", "bindEvent", "firstRequest"),
                fragment.hooks);
        assertSame(fragment.created, fragment.getView());
        assertTrue(logged("onPageStart HookFragment"));
        // Pausing the host activity pauses the fragment, which is when the page end is logged.
        controller.pause();
        assertTrue(logged("onPageEnd HookFragment"));
    }
}
