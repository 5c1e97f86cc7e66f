package org.os.vmw.plugin.backend.service;

import org.aspectj.runtime.internal.AroundClosure;

public class AppKeyServiceImpl$AjcClosure1 extends AroundClosure {
    public AppKeyServiceImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppKeyServiceImpl.setupAppKey_aroundBody0((AppKeyServiceImpl) args[0]);
        return null;
    }
}
