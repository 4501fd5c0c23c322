/*
 * Binding plugin contract: bind and unBind report through a BindingCallback, while replaceBinding
 * takes no callback.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

import org.zaltador.sdk.korea.plugin.impl.binding.BindingCallback;

public interface BindingInteface {

    /**
     * 绑定
     */
    void bind(BindingCallback callback);

    /**
     * 换绑
     */
    void replaceBinding();

    /**
     * 解绑
     */
    void unBind(BindingCallback callback);


}
