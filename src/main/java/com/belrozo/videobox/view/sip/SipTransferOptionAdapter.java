/*
 * Menu adapter for call-transfer choices. Each TransferOption row shows the item's label plus a
 * second line taken from the option's own subLabel field. TransferOption extends ZMSimpleMenuItem
 * with that subLabel, which is set through its constructor. The single-argument adapter
 * constructor defaults to single selection.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

public class SipTransferOptionAdapter extends ZMMenuAdapter<SipTransferOptionAdapter.TransferOption> {

  public SipTransferOptionAdapter(Context context) {
    this(context, false);
  }

  public SipTransferOptionAdapter(Context context, boolean multiSelection) {
    super(context, multiSelection);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.zm_pbx_transfer_option_item;
  }

  @Override
  protected void onBindView(View view, TransferOption item) {
    TextView txtLabel = view.findViewById(R.id.txtLabel);
    TextView txtSubLabel = view.findViewById(R.id.txtSubLabel);
    txtLabel.setText(item.getLabel());
    txtSubLabel.setText(item.getSubLabel());
  }

  public static final class TransferOption extends ZMSimpleMenuItem {
    /**
     * Consecutive option ids 0, 1 and 2, meant to be passed as itemId.
     */
    public static final int OPTION_ONE = 0;
    public static final int OPTION_TWO = OPTION_ONE + 1;
    public static final int OPTION_THREE = OPTION_TWO + 1;

    private String subLabel;

    public TransferOption(int itemId, String label, String subLabel) {
      super(itemId, label);
      this.subLabel = subLabel;
    }

    @Override
    public final String getSubLabel() {
      return subLabel;
    }

    private void setSubLabel(String subLabel) {
      this.subLabel = subLabel;
    }
  }
}
