/*
 * Template for fragments with optional pull-to-refresh: onCreateView asks the subclass for its
 * view, looks up the MyRefreshLayout with id refreshLayout in it, and either wires it to refresh
 * or disables it according to enableRefresh, before calling onInit.
 */
package com.zendezo.n80;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zendezo.n80.common.view.MyRefreshLayout;

/**
 * BaseRefreshFragment (所有RefreshFragment的父类)
 * BaseRefreshFragment带下拉刷新
 **/
public abstract class BaseRefreshFragment extends Fragment {
    protected View view;
    protected Context thisContext;
    protected MyRefreshLayout refresh;

    public abstract boolean enableRefresh();

    public abstract void refresh();

    public abstract View getDefaultView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onInit();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        thisContext = getContext();
        view = getDefaultView(inflater, container, savedInstanceState);
        // May be null when the subclass layout has no refreshLayout; both branches below check for
        // that.
        refresh = view.findViewById(R.id.refreshLayout);
        //下拉刷新设置
        if (enableRefresh()) {
            if (refresh != null) {
                //刷新时出现的进度条颜色
                refresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);

                //下拉刷新事件
                refresh.setOnRefreshListener(() -> refresh());
            }
        }else if (refresh != null){
            refresh.setEnabled(false);
        }
        // onInit runs last, so subclasses can already use view, refresh and thisContext there.
        onInit();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
