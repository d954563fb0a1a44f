/*
 * Shows one tracked device on a Baidu map next to the phone's own position. onResume registers
 * GetTrackingReceiver and starts TrackingService. Each broadcast with a success state is parsed
 * into trackingModel, which moves the device marker, fills the info popup, starts a
 * reverse-geocode task for the address text and draws a green segment between the two newest
 * device points. In parallel, LocationClient feeds the phone's position into MyLocationOverlay,
 * and LocationTypeCheckBox chooses whether the camera follows the phone or the device. onPause
 * undoes the resume steps: it unregisters the receiver, stops the service, cancels the geocode
 * task and stops the location client.
 */
package com.PelteRa.GpsCar.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PelteRa.GpsCar.Logic.GetAddressByLatlngDAL;
import com.PelteRa.GpsCar.Model.TrackingModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.GpsCar.Util.Constant;
import com.PelteRa.GpsCar.Util.ResolveData;
import com.PelteRa.GpsCar.Util.ToolClass;
import com.PelteRa.GpsCar.Util.TrackingService;
import com.PelteRa.GpsCar_Standard.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TrackingActivity extends Activity {
	private MapView mapView = null;
	private MapController mapController = null;
	private LocationClient mLocClient = null;
	private LocationData locData = null;
	private MyLocationListener myListener = new MyLocationListener();
	private MyLocationOverlay mLocationOverlay  = null;
	
	private Intent TrackingIntent;
	private Context context;
	private TextView TitleText;
	private ImageView BackBtn;
	private TextView TrackingAddressText;
	
	private View CarInformationPopupWindow;
	private TextView Name;
	private TextView Status;
	private TextView Battery;
	private TextView Speed;
	private TextView CarNo;
	private TextView LocationType;
	private TextView LocationTime;
	private TextView CommunicationTime;
	private ImageView DeviceDetail_Btn;
	
	private CheckBox MapTypeCheckBox;
	private CheckBox LocationTypeCheckBox;
	private ImageView RightBtn;
	
	private CaseData caseData;
	private ToolClass toolClass;
	private TrackingModel trackingModel;
	
	private SharedPreferences globalVariablesp;
	
	/*定位数据*/
	private GeoPoint MyLocationGeoPoint;
	/*车辆经纬度集合*/
	private List<GeoPoint> geoPointList;

	/**
	 * Stays true until the first successfully parsed broadcast, so the loading spinner is shown on
	 * each resume until the device has been placed once.
	 */
	private Boolean isFirst=true;//是否第一次进行定位
	private ProgressDialog progressDialog;
	
	/*车辆地址逆地址解析*/
	private GetAddressByLatlngDAL getAddressByLatlngDAL;
	private ImageView MarkimageView;
	
	private IntentFilter intentFilter;
	private GetTrackingReceiver getTrackingReceiver;
	
	private AsyncGetAddressByLatlng asyncGetAddressByLatlng;
	
	private CarLocationOverlay carOverlay;
	private GraphicsOverlay graphicsOverlay;
	
	private FinalBitmap finalBitmap;
	private List<Overlay> overlayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tracking_view);
		
		globalVariablesp=getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
		context=this;
		caseData=new CaseData();
		toolClass=new ToolClass();
		intentFilter=new IntentFilter();
		// The action is the package name plus a fixed suffix; GetTrackingReceiver rebuilds the
		// same string and ignores any intent whose action does not match it.
		intentFilter.addAction(toolClass.GetPackageName(context)+"TrackingService_Action");
		getTrackingReceiver=new GetTrackingReceiver();
		TrackingIntent=new Intent(context,TrackingService.class);
		finalBitmap=FinalBitmap.create(context);
        finalBitmap.configLoadingImage(R.drawable.item_27_0_xx);//这里是设置加载时显示的图片
        finalBitmap.configLoadfailImage(R.drawable.item_27_0_xx);
		geoPointList=new ArrayList<GeoPoint>();
		// A task instance is made here so the dialog's cancel listener and onPause have something
		// to cancel before the first broadcast. Each broadcast then replaces it, because an
		// AsyncTask can be executed only once.
		asyncGetAddressByLatlng=new AsyncGetAddressByLatlng();
		getAddressByLatlngDAL=new GetAddressByLatlngDAL();
		getView();
	}
    
    private void getView(){
    	
    	 mapView = (MapView) findViewById(R.id.tracking_Baidu);
		 mapController = mapView.getController();
		 mapController.setZoom(15);
		 overlayList=mapView.getOverlays();
    	
    	 progressDialog = new ProgressDialog(context);
	     progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	     progressDialog.setMessage(context.getResources().getString(R.string.App_Loading));
		 progressDialog.setCancelable(true);
		 progressDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				asyncGetAddressByLatlng.cancel(true);
			}
		 });
		 
		 // Added with a null point; DrawableCarInformation sets its point to the device position
		 // on every update.
		 MarkimageView=new ImageView(context);
         mapView.addView(MarkimageView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
         		LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.CENTER));
		
    	TrackingAddressText=(TextView)findViewById(R.id.Trcaking_Address);
    	BackBtn=(ImageView)findViewById(R.id.main_title_button_left);
        BackBtn.setVisibility(View.VISIBLE);
        BackBtn.setImageResource(R.drawable.back_btn_selector);
    	BackBtn.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
			TrackingActivity.this.finish();
		  }
	   });
    	RightBtn=(ImageView)findViewById(R.id.main_title_button_right);
    	RightBtn.setVisibility(View.VISIBLE);
    	RightBtn.setImageResource(R.drawable.setting_btn_selector);
    	RightBtn.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
			Intent intent = new Intent (context,OrderSetListActivity.class);
			startActivity(intent);
		  }
	   });
    	TitleText=(TextView)findViewById(R.id.main_title_textview_center);
    	TitleText.setVisibility(View.VISIBLE);
    	TitleText.setText(context.getResources().getString(R.string.Tracking_Title));
    	
    	MapTypeCheckBox=(CheckBox)findViewById(R.id.MapTypeCheckBox);
    	MapTypeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mapView.setSatellite(isChecked);
			}
		 });
    	LocationTypeCheckBox=(CheckBox)findViewById(R.id.LocationTypeCheckBox);
    	LocationTypeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means follow the phone's position; unchecked centres once on the last
				// device position, if one has arrived.
				if(isChecked){					
					mapController.animateTo(MyLocationGeoPoint);					
				}else if(trackingModel!=null){
					// Degrees become integer microdegrees for GeoPoint, e.g. "22.543210" times 1e6
					// gives 22543210; the int cast drops any further fraction.
					int Latitude=(int)(Double.parseDouble(trackingModel.latitude)*1e6);
		    		int Longitude=(int)(Double.parseDouble(trackingModel.longitude)*1e6);
		    		GeoPoint DevicePoint=new GeoPoint(Latitude,Longitude);
					mapController.animateTo(DevicePoint);
				}
			}
		 });
       
    	
    	 // Created with no marker drawable and no items; DrawableCarInformation only clears it,
    	 // and the visible device icon is MarkimageView instead.
    	 carOverlay=new CarLocationOverlay(null,mapView);
    	 overlayList.add(carOverlay);
    	
    	/** 车辆信息PopupWindow界面初始化*/
    	CarInformationPopupWindow=LayoutInflater.from(context).inflate(R.layout.car_information_popwindow_view, null);
    	mapView.addView(CarInformationPopupWindow, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
        		LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
    	// Stays hidden until the first device update positions it and fills it in.
    	CarInformationPopupWindow.setVisibility(View.GONE);
    	Name=(TextView)CarInformationPopupWindow.findViewById(R.id.Name);
    	Status=(TextView)CarInformationPopupWindow.findViewById(R.id.Status);
    	Battery=(TextView)CarInformationPopupWindow.findViewById(R.id.Battery);
    	Speed=(TextView)CarInformationPopupWindow.findViewById(R.id.Speed);
    	CarNo=(TextView)CarInformationPopupWindow.findViewById(R.id.CarNo);
    	LocationType=(TextView)CarInformationPopupWindow.findViewById(R.id.LocationType);
    	LocationTime=(TextView)CarInformationPopupWindow.findViewById(R.id.LocationTime);
    	CommunicationTime=(TextView)CarInformationPopupWindow.findViewById(R.id.CommunicationTime);
    	DeviceDetail_Btn=(ImageView)CarInformationPopupWindow.findViewById(R.id.DeviceDetail_Btn);
    	DeviceDetail_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent (context,DevicedetaiActivity.class);
			    // The device id is read from the shared "globalvariable" preferences, defaulting
			    // to 0 when none is stored.
			    intent.putExtra("DeviceID", globalVariablesp.getInt("DeviceID", 0));
				context.startActivity(intent);
			}
		});

    	// The car overlay, the track-line overlay and then the phone-location overlay are added in
    	// that order.
    	graphicsOverlay = new GraphicsOverlay(mapView);
    	overlayList.add(graphicsOverlay);
        
  	    mLocationOverlay = new MyLocationOverlay(mapView);
  	    mLocationOverlay.setData(locData);
  	   
  	    overlayList.add(mLocationOverlay);
        
        mLocClient = new LocationClient(context.getApplicationContext());
        locData = new LocationData();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        
        option.setCoorType("bd09ll");     //设置坐标类型
        option.setPriority(LocationClientOption.NetWorkFirst);  //设置定位优先级
        // Requests a location fix every 1000 ms, so onReceiveLocation runs about once a second
        // while the client is started (from onResume until onPause).
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        
    }
    
    /**
     * 显示车辆信息
     */
    public void DrawableCarInformation(){
    	int Latitude=(int)(Double.parseDouble(trackingModel.latitude)*1e6);
		int Longitude=(int)(Double.parseDouble(trackingModel.longitude)*1e6);
		carOverlay.removeAll();
		GeoPoint DevicePoint=new GeoPoint(Latitude,Longitude);
     	if(CarInformationPopupWindow!=null) {
     		CarInformationPopupWindow.setVisibility(View.GONE);
     	}
     
     	int IconId=caseData.returnTracking_DeviceImage(context, 1, trackingModel.icon);
     	
     	Drawable drawable=getResources().getDrawable(IconId);
     	
     	MarkimageView.setImageDrawable(drawable);
   	    MapView.LayoutParams geoLpMarkView = (MapView.LayoutParams)MarkimageView.getLayoutParams();
   	    geoLpMarkView.point = DevicePoint;
   	    mapView.updateViewLayout(MarkimageView, geoLpMarkView);
     	
		// The popup's x and y offsets are reset to 0 so it sits exactly on the device point.
		MapView.LayoutParams geoLp = (MapView.LayoutParams)CarInformationPopupWindow.getLayoutParams();
		geoLp.x = 0;
		geoLp.y = 0;
		geoLp.point = DevicePoint;
     	mapView.updateViewLayout(CarInformationPopupWindow, geoLp);
     	//显示设备详细数据内容
     	CarInformationPopupWindow.setVisibility(View.VISIBLE);
     	
     	setPopViewInformation();
     	
     	if(!LocationTypeCheckBox.isChecked()){
     		mapController.animateTo(DevicePoint);
     	}
     	
     	// One point is appended per update, so the list holds the device's path since this
     	// activity was created.
     	geoPointList.add(DevicePoint);
		mapView.refresh();
		// A segment needs two points; with three points stored, indices 2 and 1 are joined, so
		// only the newest step is drawn per update.
		if(geoPointList.size()>=2){
			graphicsOverlay.setData(drawLine(geoPointList.get(geoPointList.size()-1),geoPointList.get(geoPointList.size()-2)));
			mapView.refresh();
		}
    }
    /**
	 * 设置PopupWindow数据内容
	 */
	public void setPopViewInformation(){
		Name.setText(globalVariablesp.getString("DeviceName", ""));
		Speed.setText(context.getResources().getString(R.string.Tracking_PopupWindow_Speed)+trackingModel.getSpeed()+context.getResources().getString(R.string.Tracking_PopupWindow_SpeedUnit));
		// The plate field shows the fixed App_NoName text rather than a value from the model.
		CarNo.setText(context.getResources().getString(R.string.Tracking_PopupWindow_CarNo)+context.getResources().getString(R.string.App_NoName));
		LocationTime.setText(trackingModel.getDeviceUtcDate());
		// dataType 1 selects the GPS label; any other value selects the LBS label.
		if(trackingModel.dataType==1){
			LocationType.setText("\ufffd\ufffd\u03bb\ufffd\ufffd\u02bd:GPS");
		}else{
			LocationType.setText("\ufffd\ufffd\u03bb\ufffd\ufffd\u02bd:LBS");
		}
	}
    /**
	 * 绘制车辆运动轨迹
	 */
	public Graphic drawLine(GeoPoint beginPoint,GeoPoint endPoint){
		Geometry lineGeometry = new Geometry();		 
		GeoPoint[] linePoints = new GeoPoint[2];
		linePoints[0] = beginPoint;
		linePoints[1] = endPoint;
		lineGeometry.setPolyLine(linePoints);
		//设置样式
		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor=lineSymbol.new Color();
		lineColor.red=0;
		lineColor.green=255;
		lineColor.blue=0;
		lineColor.alpha=255;
		lineSymbol.setLineSymbol(lineColor, 5);
		return new Graphic(lineGeometry, lineSymbol);
	}
    public void startTrackingService(){
    	// The receiver is registered before the service starts, so it is already listening when
    	// the service begins sending.
    	registerReceiver(getTrackingReceiver, intentFilter);
    	startService(TrackingIntent);
    }
    /**
     * Paired with startTrackingService; it is called from onPause, so the receiver and service are
     * both active only while the activity is resumed.
     */
    public void stopTrackingService(){
    	unregisterReceiver(getTrackingReceiver);
    	stopService(TrackingIntent);
    }

	@Override
	protected void onResume() {
		startTrackingService();
		if(isFirst){
			progressDialog.show();
		}
		mLocClient.start();
		mapView.onResume();
		mapView.setVisibility(View.VISIBLE);
		super.onResume();
	}
	 @Override
    protected void onPause() {
		 // Any exception from stopping or cancelling is ignored, so the location client and the
		 // map are still paused below.
		 try{
			 stopTrackingService();
			 asyncGetAddressByLatlng.cancel(true);
		 }catch(Exception e){
			 
		 }
	    	mLocClient.stop();
	    	mapView.setVisibility(View.INVISIBLE);
	    	mapView.onPause();
	    	super.onPause();
		}
	@Override
    protected void onDestroy() {
		mapView.destroy();
        super.onDestroy();
    }
	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return ;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			//如果不显示定位精度圈，将accuracy赋值为0 
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			//更新定位数据
			mLocationOverlay.setData(locData);
			//更新图层数据执行刷新后生效         
			try{
				mapView.refresh();
			}catch(Exception e){
				 
			 }
			MyLocationGeoPoint=new GeoPoint((int)(locData.latitude * 1e6), (int)(locData.longitude *1e6));
			if(LocationTypeCheckBox.isChecked()){
				mapController.animateTo(MyLocationGeoPoint);
			}
			
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	
	/**
	 * 当百度地图上有图标被点击时，执行
	 * Tap 点击 /拍 
	 */
	private class CarLocationOverlay extends ItemizedOverlay<OverlayItem>{

		
		public CarLocationOverlay(Drawable mark,MapView mapView) {
			super(mark, mapView);
			
		}
		@Override
		public boolean onTap(GeoPoint point, MapView tappedMapView) {
			
			super.onTap(point, tappedMapView);
			  return false;
		}
		
		@Override
		protected boolean onTap(int index) {
			
			return true;
		}
		
	}
	
	/**
	 * Tracking Receiver
	 */
	public class GetTrackingReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals(toolClass.GetPackageName(context)+"TrackingService_Action")){
				String TrackingString=intent.getStringExtra("TrackingString");
				if(!TrackingString.equals("NetworkError")){
	    			if(new ResolveData().returnstate(TrackingString)==Constant.State_0){
				    	trackingModel=new ResolveData().returnTracking(TrackingString);
				    	// The geocode task is started before the map is redrawn; it runs in the
				    	// background and reads the same trackingModel just set.
				    	asyncGetAddressByLatlng=new AsyncGetAddressByLatlng();
				    	asyncGetAddressByLatlng.execute();
				    	DrawableCarInformation();
				    	isFirst=false;
				    }
				}else{
	    			 Toast.makeText(context, context.getResources().getString(R.string.App_Tips_NetworkFailMessage), Toast.LENGTH_SHORT).show();
	    			 
	    		}			
				progressDialog.dismiss();
			}
			
		}
		
		
	}
	
	
	/**
	 * 逆向地理编码解析
	 */
	public class AsyncGetAddressByLatlng extends AsyncTask<Integer, Integer, String>{

		@Override
		protected String doInBackground(Integer... params) {
			getAddressByLatlngDAL=new GetAddressByLatlngDAL();
			// The address is looked up from the Olat/Olng fields, not from the latitude/longitude
			// used to place the marker.
			return getAddressByLatlngDAL.returnGetAddressByLatlng(trackingModel.Olat,trackingModel.Olng);
		}
		@Override
		protected void onPostExecute(String result) {
			// On the "NetworkError" result the previous address text is left unchanged.
			if(result.equals("NetworkError")){
				
			}else{
				TrackingAddressText.setText(result);
			}
			
		} 
		
		
	}
}
