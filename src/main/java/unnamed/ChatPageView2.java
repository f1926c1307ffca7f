/*
 * MVP view contract for the chat page; it declares no methods of its own.
 */
package unnamed;

import com.talvetra.framework.base.MvpView;

public interface ChatPageView2 extends MvpView {
}
