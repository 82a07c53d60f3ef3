/*
 * Books a shared ride, either leaving now or booked ahead, as chosen by the "isNow" extra. Start
 * and end lines come from CarLineActivity and detailed addresses from SearchAddressActivity, and
 * they return through onActivityResult under request codes 10001 to 10004, while the static
 * lineType records which side is being edited. A location fix can prefill the detailed start
 * address. Updates stop after 12 seconds without a fix, after a searched start address, on stop
 * without a fix, or on destroy. The commit button validates the form and posts the order, and a
 * successful reply opens OrderDetailActivity.
 */
package com.drasato.cjpc.app.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.app.callback.OrderResponseHandler;
import com.drasato.cjpc.app.model.CarLine;
import com.drasato.cjpc.app.model.Order;
import com.drasato.cjpc.app.model.OrderDto;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.utils.DateUtils;
import com.drasato.cjpc.common.utils.ValidationUtils;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.http.RequestParams;

import java.util.Date;

/**
 * 拼车预约
 */
public class PreOrderActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, ResponseListener<BaseResponse>,Runnable {
    final private static String TAG = CarLineActivity.class.getSimpleName();
    private final HeadBar.onBtnClickListener headBarListener = new PreOrderHeadBarListener(this);
    private HeadBar headBar;
    private TextView commitBtn;
    private TextView startText;
    private ImageView startIcon;
    private TextView endText;
    private ImageView endIcon;
    private TextView startContentText;
    private TextView endContentText;
    TextView timeContent;
    private View rootView;
    /**
     * Static, so one value is shared by every instance of this screen. It is set to 0 for the
     * start side or 1 for the end side just before a picker opens, and read again when that
     * picker's result returns.
     */
    private static int lineType = 0;
    private CarLine startLine;
    CarLine endLine;
    private EditTextWithDel countText;
    private EditTextWithDel contactPhoneText;
    private RadioGroup radioGroup;
    private TextView costContentText;
    /**
     * True prices per passenger (count × per-person line price) and sends order type "0"; false
     * uses the line's full price and sends "1".
     */
    boolean isPerPerson = true;
    /**
     * Starts as the creation time. For an immediate order this is the value shown unless the picker
     * callback replaces it; once it has passed, the order is sent for the time of submitting.
     */
    Date appointmentTime = new Date();
    private Order order;
    /**
     * Set by the first location fix. While it stays null, onStop and the 12-second timeout in
     * run() stop location updates.
     */
    private AMapLocation currentLocation; // 当前定位点
    private LocationManagerProxy locationManager = null; // 定位管理器
    /**
     * Read once from the launching intent in initViews. It decides the title, whether the time
     * field is prefilled, and which time rule validateAndSubmit applies.
     */
    boolean isNow ; // 是否是立即订单
    /**
     * Used only to post this activity's run() as the location timeout.
     */
    private Handler handler = new Handler();
    /**
     * Filled either by a location fix or by the start-address search result, and it must be
     * non-empty to submit. The order itself sends the text shown in startContentText.
     */
    private String startAddress; // 合乘出发地址
    private String endAddress;  // 合乘目标地址
    /**
     * Exceeding it only shows a toast suggesting a chartered car; the price is still computed and
     * the order is not blocked.
     */
    private int maxPassengers = 4; // 最大乘客数量
    /**     * 时间选择回调     */
    private SlideDateTimeListener dateTimeListener = new PreOrderDatePickerListener(this);
    /**
     * Asks the AMap proxy for updates at most every 10 seconds or 5 metres, reported to this
     * activity. It then schedules run() 12 seconds later so the request is dropped if no fix has
     * come by then.
     */
    private void requestLocation() {
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.requestLocationData("lbs", 10000, 5.0f, this);
        handler.postDelayed(this, 12000);
    }
    /**
     * Must run before requestLocation, since a location fix writes into startContentText. For an
     * immediate order the time field shows the creation time at once; a booked order leaves it
     * blank until the picker sets one.
     */
    private void initViews() {
        isNow = getIntent().getBooleanExtra("isNow", false);
        rootView = findViewById(R.id.rootView);
        rootView.setOnClickListener(this);
        headBar = (HeadBar) findViewById(R.id.headbar);
        headBar.setRightButnEnable(true);
        headBar.setListener(headBarListener);
        headBar.setTitle(isNow ? "马上出发" : "提前预约");
        commitBtn = (TextView) findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);
        startText = (TextView) findViewById(R.id.start_text);
        startText.setOnClickListener(this);
        startIcon = (ImageView) findViewById(R.id.start_icon);
        startIcon.setOnClickListener(this);
        endText = (TextView) findViewById(R.id.end_text);
        endText.setOnClickListener(this);
        endIcon = (ImageView) findViewById(R.id.end_icon);
        endIcon.setOnClickListener(this);
        startContentText = (TextView) findViewById(R.id.start_content_text);
        startContentText.setOnClickListener(this);
        endContentText = (TextView) findViewById(R.id.end_content_text);
        endContentText.setOnClickListener(this);
        timeContent = (TextView) findViewById(R.id.time_content);
        timeContent.setOnClickListener(this);
        countText = (EditTextWithDel) findViewById(R.id.count_content_text);
        contactPhoneText = (EditTextWithDel) findViewById(R.id.contact_phone_text);
        countText.addTextChangedListener(new CountTextWatcher(this));
        costContentText = (TextView) findViewById(R.id.cost_content_text);
        radioGroup = (RadioGroup) PreOrderActivity.this.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new PreOrderPayTypeListener(this));
        if (isNow) {
            timeContent.setText(DateUtils.dateTimeFormat.format(appointmentTime));
        }
    }
    /**
     * Refreshes the cost label; for example, 3 passengers at a per-person price of "25" show
     * "75.0元".
     */
    final void updatePrice() {
        float price = calculatePrice();
        costContentText.setText(price + "元");
    }
    /**
     * Returns 0 when the count is empty. The line prices are read only when an end line exists and
     * its per-person price is non-empty, so with no end line both modes give 0. Per-person mode
     * multiplies the count by that price (3 × 25 = 75); full mode returns the full price whatever
     * the count.
     */
    private float calculatePrice() {
        float price = 0;
        String countStr = countText.getText().toString().trim();
        if (!TextUtils.isEmpty(countStr)) {
            float count = Float.valueOf(countStr);
            if (count > maxPassengers) { // 超出4人，建议选择包车
                Toast.makeText(this, "超出4人，建议选择包车出行！", Toast.LENGTH_LONG).show();
            }
            float pricePerPerson = 0;
            float priceFull = 0;
            if (endLine != null && !TextUtils.isEmpty(endLine.getLine_price_one())) {
                pricePerPerson = TextUtils.isEmpty(endLine.getLine_price_one()) ? 0 : Float.valueOf(endLine.getLine_price_one());
                priceFull = TextUtils.isEmpty(endLine.getLine_price_full()) ? 0 : Float.valueOf(endLine.getLine_price_full());
            }
            if (isPerPerson) {
                price = count * pricePerPerson;
            } else {
                price = priceFull;
            }

        }
        return price;
    }
    /**
     * Opens the address search for the current side, prefilled with that side's line point and
     * scoped to the start line's city code. Both lines are dereferenced here, so onClick calls it
     * only once startLine is set (and, for the end side, endLine too). Request code 10003 marks a
     * start result and 10004 an end result.
     */
    private void openSearchAddress() {
        Intent intent = new Intent(this, SearchAddressActivity.class);
        intent.putExtra("lineType", lineType);
        intent.putExtra("address", lineType == 0 ? startLine.getLine_start() : endLine.getLine_end());
        intent.putExtra("cityCode", startLine.getCode());
        startActivityForResult(intent, lineType == 0 ? 10003 : 10004);
    }
    /**
     * Opens the line picker for the current side, passing the chosen start point when one exists.
     * Code 10001 tags a start pick and 10002 an end pick, though onActivityResult tells them apart
     * by lineType.
     */
    private void openCarLineActivity() {
        Intent intent = new Intent(this, CarLineActivity.class);
        intent.putExtra("lineType", lineType);
        if (startLine != null) {
            intent.putExtra("startLine", startLine.getLine_start());
        }
        startActivityForResult(intent, lineType == 0 ? 10001 : 10002);
    }
    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops: time, passenger
     * count, start and end lines, detailed start and end addresses, then the contact phone. Only
     * when every check passes is submitOrder called.
     */
    private void validateAndSubmit() {
        String contactPhone = contactPhoneText.getText().toString();
        String count = countText.getText().toString();
        if (appointmentTime == null) {
            Toast.makeText(this, "请设置预约时间", Toast.LENGTH_SHORT).show();
        } else {
            Date currentTime = new Date();
            // 59 × 60 × 1000 = 3540000 ms, so a booked order must be at least 59 minutes ahead. An
            // immediate order leaves now once its time (the screen's opening, or a picked time) has come.
            Date oneHourLaterTime = new Date(currentTime.getTime() + 59*60*1000);
            // An immediate order whose time has already passed is moved to now rather than
            // rejected, so it is sent with the submit time.
            if (isNow) {
                if (appointmentTime.before(currentTime)) {
                    appointmentTime = currentTime;
                }
            } else {
                if (appointmentTime.before(oneHourLaterTime)) {
                    Toast.makeText(this, "预约时间要晚于当前时间1小时", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (TextUtils.isEmpty(count)) {
                Toast.makeText(this, "您还未填写乘坐人数", Toast.LENGTH_SHORT).show();
            } else if (Integer.valueOf(count) == 0) {
                Toast.makeText(this, "乘坐人数要大于0", Toast.LENGTH_SHORT).show();
            } else if (startLine == null) {
                Toast.makeText(this, "您还未选择出发地址", Toast.LENGTH_SHORT).show();
            } else if (endLine == null) {
                Toast.makeText(this, "您还未选择目标地址", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(startAddress)) {
                Toast.makeText(this, "您还未填写详细的出发地址", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(endAddress)) {
                Toast.makeText(this, "您还未填写详细的目的地址", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(contactPhone)) {
                Toast.makeText(this, "您的备用电话不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (!ValidationUtils.isEmptyString(contactPhone)) {
                    Toast.makeText(this, "您的备用电话格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    submitOrder();
                }
            }
        }
    }
    /**
     * 提交订单
     */
    private void submitOrder() {
        // Without a logged-in user nothing is sent and no message is shown.
        if (LLXApplication.getInstance().userBean == null) {
            return;
        }
        // The progress indicator stays up until onResponseSuccess or the catch block hides it.
        showProgress();
        try {
            String appointmentTimeReal = DateUtils.dateTimeFormat.format(appointmentTime);
            String lineId = endLine.getLine_id();
            // Both addresses are sent as the line point and the detail text joined by a comma,
            // e.g. "A,B Road". These locals shadow the fields of the same name.
            String startAddress = startLine.getLine_start() + "," + startContentText.getText().toString();
            String endAddress = endLine.getLine_end() + "," + endContentText.getText().toString();
            String orderType = isPerPerson ? "0" : "1";
            String passengerPhone = contactPhoneText.getText().toString();
            String passengerCount = countText.getText().toString();
            // The price is recomputed at submit time from the current count, end line and pay type
            // rather than read from the label.
            String price = "" + calculatePrice();
            OrderResponseHandler handler = new OrderResponseHandler();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderBean.order_line_id", lineId);
            params.addBodyParameter("orderBean.order_start_address", startAddress);
            params.addBodyParameter("orderBean.order_end_address", endAddress);
            params.addBodyParameter("orderBean.order_type", orderType);
            params.addBodyParameter("orderBean.order_user_id", LLXApplication.getInstance().userBean.respObject.getUser_id());
            params.addBodyParameter("orderBean.order_start_time", appointmentTimeReal);
            params.addBodyParameter("orderBean.order_user_telephone", passengerPhone);
            params.addBodyParameter("orderBean.order_cust04", passengerCount);
            params.addBodyParameter("orderBean.order_cust01", price);
            // Request code 207 is what onResponseSuccess matches to handle this reply.
            handler.postRequest(ApiUrls.REQUEST_ORDER_URL, params, 207, this, this);
        } catch (Exception e) {
            hlog.error(TAG, e);
            hideProgress();
        }
    }
    /**
     * Removes this listener and destroys the proxy, then clears the reference. Later calls from
     * onStop, run, onDestroy or a start-address result then do nothing.
     */
    private void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                case 10002:
                    // lineType, not the request code, decides which side receives the picked line.
                    CarLine carLine = (CarLine) data.getSerializableExtra("carLine");
                    if (lineType == 0) { // 开始位置
                        startLine = carLine;
                        // A new start line clears the end line, so the end must be picked again
                        // before submitting.
                        endLine = null;
                        if (startLine != null) {
                            startText.setText(startLine.getLine_start() + ">>");
                        }
                    } else {
                        endLine = carLine;
                        if (endLine != null) {
                            endText.setText(endLine.getLine_end() + ">>");
                        }
                    }
                    // Recomputed because the end line supplies the prices.
                    updatePrice();
                    break;
                case 10003: // 搜索开始地址返回
                    String startAddress = data.getStringExtra("address");
                    if (!TextUtils.isEmpty(startAddress)) {
                        // Stops location updates so a later fix cannot overwrite the address the
                        // user searched for.
                        stopLocation();
                        startContentText.setText(startAddress);
                        this.startAddress = startAddress;
                    }
                    break;
                case 10004: // 搜索目标地址返回
                    String endAddress = data.getStringExtra("address");
                    if (!TextUtils.isEmpty(endAddress)) {
                        endContentText.setText(endAddress);
                        this.endAddress = endAddress;
                    }
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:// 点击空白处，隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.time_content:
                // 显示日期选择
                Date today = new Date();
                new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(dateTimeListener)
                        .setInitialDate(today).setMinDate(today).setIs24HourTime(true)
                        .setTheme(SlideDateTimePicker.HOLO_LIGHT)
                        .setIndicatorColor(getResources().getColor(R.color.blue)).build().show();
                break;
            case R.id.start_icon:
            case R.id.start_text:
                lineType = 0;
                openCarLineActivity();
                break;
            case R.id.start_content_text:
                // The detail field needs a start line first, so without one the line picker opens
                // instead.
                lineType = 0;
                if (startLine == null) {
                    openCarLineActivity();
                } else {
                    openSearchAddress();
                }
                break;
            case R.id.end_icon:
            case R.id.end_text:
                lineType = 1;
                openCarLineActivity();
                break;
            case R.id.end_content_text:
                // With no start line this opens the line picker for the start side only.
                lineType = 1;
                if (startLine == null) {
                    lineType = 0;
                    openCarLineActivity();
                } else if (endLine == null) {
                    openCarLineActivity();
                } else {
                    openSearchAddress();
                }
                break;
            case R.id.commit_btn:
                validateAndSubmit();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views, and the views must exist
        // before requestLocation can deliver a fix.
        setContentView(R.layout.activity_pre_order);
        initViews();
        requestLocation();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates whether or not a fix ever arrived.
        stopLocation();
    }
    @Override
    public void onLocationChanged(Location location) {
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each non-null fix is kept, which disables the timeout and the onStop shutdown. A
        // non-empty address replaces the shown start detail and the stored start address, so later
        // fixes keep overwriting it until a searched start address stops updates.
        if (aMapLocation != null) {
            this.currentLocation = aMapLocation;
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();
            if (aMapLocation.getExtras() != null) {
                aMapLocation.getCity();
            }
            String address = aMapLocation.getAddress();
            if (!TextUtils.isEmpty(address)) {
                startContentText.setText(address);
                startAddress = address;
            }
        }
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    /**
     * Only request code 207 is handled. On success the reply is cast to OrderDto and its order
     * opens OrderDetailActivity; on failure the server message is shown. A null response or a null
     * order only hides the progress.
     */
    @Override
    public void onResponseSuccess(int requestCode, BaseResponse response, String response_str) {
        super.onResponseSuccess(requestCode, response, response_str);
        switch (requestCode) {
            case 207:// 发送订单请求成功的处理
                try {
                    hideProgress();
                    if (response != null) {
                        if (response.result) {
                            OrderDto orderDto = (OrderDto) response;
                            if (orderDto.respObject != null) {
                                order = orderDto.respObject;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("order", order);
                                Intent intent = new Intent(this, OrderDetailActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, response.errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    hlog.error(TAG, e);
                    hideProgress();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Once a fix has been received, updates keep running after the screen stops and end only
        // in onDestroy.
        if (currentLocation == null) {
            stopLocation();
        }
    }
    @Override
    public void run() {
        // Runs 12 seconds after the request and gives up on location only if no fix has arrived by
        // then.
        if (currentLocation == null) {
            stopLocation();
        }
    }
}
