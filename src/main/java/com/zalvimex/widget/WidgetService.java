/*
 * Returns a new ListProvider for each list binding, passing the application context and the intent
 * that carries the widget id.
 */
package com.zalvimex.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService
{
    
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new ListProvider(this.getApplicationContext(), intent));
    }

}
