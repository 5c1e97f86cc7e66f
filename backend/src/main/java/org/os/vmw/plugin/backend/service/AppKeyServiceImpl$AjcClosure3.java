package org.os.vmw.plugin.backend.service;

import org.aspectj.runtime.internal.AroundClosure;

public class AppKeyServiceImpl$AjcClosure3 extends AroundClosure {
    public AppKeyServiceImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppKeyServiceImpl.deleteAll_aroundBody2((AppKeyServiceImpl) args[0]);
        return null;
    }
}
