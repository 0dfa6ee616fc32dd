/*
 * A bottom-anchored product picker that shows either an authorize prompt or a selectable product
 * list, depending on an authorization code. The constructor sizes the window, sets the content,
 * applies the cancel rules and wires the views, so setData and the chainable listener setters can
 * be called right after it. setData refills the list the adapter was built with and chooses which
 * panel is visible. Tapping a row records its position, and the affirm button hands that position
 * to OnClickBtnListener, or -1 if no row was tapped.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.SelectProductAdapter;
import com.dorrito.revolve.bean.SignUpBean;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品信息
 */
public class SelectDyProductDialog extends Dialog {

    private TextView tv_to_authorize;
    private ImageView iv_authorize_img;
    private LinearLayout ll_product_list;
    private RecyclerView rv_view;
    private TextView tv_affirm;
    private LinearLayout ll_note_data;

    private Context mContext;
    private int type = 1;

    private List<SignUpBean.DetailListBean> list = new ArrayList<>();
    private SelectProductAdapter selectProductAdapter;
    /**
     * This is the index of the tapped row. It stays -1 until a row is tapped, and setData does not
     * reset it.
     */
    private int pos = -1;

    public SelectDyProductDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_product, null);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        int screenHeight = DisplayUtil.getScreenHeight(getContext());
        // The width is the shorter screen side: 1080x2340 gives 1080, and 2340x1080 also gives
        // 1080. So the sheet spans the full width in portrait but not in landscape.
        params.width = screenWidth < screenHeight ? screenWidth : screenHeight;
        getWindow().setAttributes(params);

        setContentView(view);

        setDialogProperty();
        initView();
    }

    // 设置传输进来的数据
    public SelectDyProductDialog setData(int authorizeCode, String authorizeNickName, List<SignUpBean.DetailListBean> list) {
        type = authorizeCode;
        // A null list keeps the current items. Otherwise the items are cleared and re-added in the
        // same list object, which is never reassigned.
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
        // Code 1 shows the authorize prompt in red, hides the icon and list, and shows the no-data
        // panel. Code 2 shows the nickname with the icon, and shows the product list only when it
        // has items. Any other code still sets type but leaves text and visibility as they were.
        if (authorizeCode == 1) {
            tv_to_authorize.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
            tv_to_authorize.setText("去抖音授权");
            iv_authorize_img.setVisibility(View.GONE);
            ll_product_list.setVisibility(View.GONE);
            ll_note_data.setVisibility(View.VISIBLE);
        } else if (authorizeCode == 2) {
            tv_to_authorize.setTextColor(mContext.getResources().getColor(R.color.color_008ef9));
            tv_to_authorize.setText(authorizeNickName);
            iv_authorize_img.setVisibility(View.VISIBLE);
            if (this.list.size() > 0) {
                ll_product_list.setVisibility(View.VISIBLE);
                ll_note_data.setVisibility(View.GONE);
            } else {
                ll_product_list.setVisibility(View.GONE);
                ll_note_data.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public SelectDyProductDialog setClickAuthorizeListener(OnClickAuthorizeListener onClickAuthorizeListener) {
        this.onClickAuthorizeListener = onClickAuthorizeListener;
        return this;
    }

    public SelectDyProductDialog setClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
        return this;
    }

    public SelectDyProductDialog setClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
        return this;
    }

    private void initView() {
        tv_to_authorize = findViewById(R.id.tv_to_authorize);
        iv_authorize_img = findViewById(R.id.iv_authorize_img);
        ll_product_list = findViewById(R.id.ll_product_list);
        rv_view = findViewById(R.id.rv_view);
        tv_affirm = findViewById(R.id.tv_affirm);
        ll_note_data = findViewById(R.id.ll_note_data);

        // The adapter receives this dialog's own list instance, the one setData refills.
        selectProductAdapter = new SelectProductAdapter(mContext, list);
        rv_view.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv_view.setAdapter(selectProductAdapter);
        tv_to_authorize.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onClickAuthorizeListener != null) {
                onClickAuthorizeListener.onAuthorize();
            }
        });
        tv_affirm.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onClickBtnListener != null) {
                // pos is sent as is, so the listener receives -1 when no row has been chosen.
                onClickBtnListener.onClickBtn(pos);
            }
        });
        selectProductAdapter.setItemClickListener(new SelectProductAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int p) {
                // The position is stored for the affirm button and also passed to the adapter via
                // setPos. OnClickItemListener gets no argument, so the chosen index reaches
                // callers only through onClickBtn.
                pos = p;
                selectProductAdapter.setPos(p);
                if (onClickItemListener != null) {
                    onClickItemListener.onItemClick();
                }
            }
        });
    }

    private OnClickAuthorizeListener onClickAuthorizeListener;

    public interface OnClickAuthorizeListener {
        void onAuthorize();
    }

    private OnClickItemListener onClickItemListener;

    public interface OnClickItemListener {
        void onItemClick();
    }

    private OnClickBtnListener onClickBtnListener;

    public interface OnClickBtnListener {
        void onClickBtn(int position);
    }

    private void setDialogProperty() {
        // The back key and outside taps both close this sheet. The key listener swallows only the
        // search key; returning false for other keys lets the default back handling run.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else {
                return false;
            }
        });
    }
}
