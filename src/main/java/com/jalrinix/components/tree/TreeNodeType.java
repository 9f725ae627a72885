/*
 * Maps each supported front-end tree flavour to the Spring bean that formats tree nodes for it,
 * looked up by the adapter class's full name.
 */
package com.jalrinix.components.tree;

import com.jalrinix.components.tree.service.impl.adapter.ITreeAdapter;
import com.jalrinix.utils.utils.SpringBeanUtil;

public enum TreeNodeType {
    ExtJS, JQueryEasyUI;

    public ITreeAdapter getJSONTreeAdapter() {
        ITreeAdapter jsonTreeAdapter = null;
        // Each call looks the bean up again, because the enum caches nothing; callers that need
        // the adapter often should keep the result.
        if (this.equals(ExtJS))
            jsonTreeAdapter = SpringBeanUtil.getBean("com.jalrinix.components.tree.service.impl.adapter.ExtJSAdapter", ITreeAdapter.class);
        else if (this.equals(JQueryEasyUI))
            jsonTreeAdapter = SpringBeanUtil.getBean("com.jalrinix.components.tree.service.impl.adapter.JQueryEasyUIAdapter", ITreeAdapter.class);
        return jsonTreeAdapter;
    }
}
