package com.talladex.main.community.router.component;

import routing.RouteComponent;

/**
 * The find module's route component, registered by RouterInitializer. The module has no native or web route
 * handlers of its own, so it answers no lookup (RouteComponent's defaults).
 */
public class TFFindRouterComponent extends RouteComponent {
}
