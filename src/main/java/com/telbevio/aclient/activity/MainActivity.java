/*
 * Hosts the app's main screen: a TabActivity with four tabs (home, news, invitation, me) driven by
 * a custom bottom bar, plus a popup grid of extra functions. onCreate sets the layout, wires the
 * bar through initView, then adds the four tab intents and selects tab 0. Each bar click goes
 * through showTab, which restyles the bar and switches the TabHost. Options-menu items are not
 * handled here but forwarded as Handler messages to whichever tab activity is current. The add
 * button opens a lazily built PopupWindow whose items launch activities, show toasts or edit five
 * SMS invitation templates kept in shared preferences.
 */
package com.telbevio.aclient.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.aclient.R;
import com.telbevio.aclient.adapter.AdapterAppGrid;
import com.telbevio.aclient.customView.PicMessageDialog;
import com.telbevio.aclient.interfc.CatchHandler;
import com.telbevio.aclient.util.Configures;
import com.telbevio.aclient.util.SharePreferenceUtil;

import java.lang.reflect.Field;

public class MainActivity extends TabActivity 

{
	/**
	 * Keeps the Menu passed to onCreateOptionsMenu; it stays null until the system first builds
	 * the options menu.
	 */
	public Menu myMenu = null;
	
    /**
     * fm_pan is the view the popup is dropped against; fm_add is the bar button that opens it.
     */
    FrameLayout fm_add, fm_pan;
    /**
     * Built on the first showWindow call and reused afterwards; null until then.
     */
    PopupWindow popup;
	LayoutInflater inflater;
    TabHost tabHost;
    Intent homeIntent; 
    Intent meIntent; 
    Intent invitationIntent; 
    Intent newsIntent; 
    
    /**
     * Adapter and grid for the popup's function list, created together with the popup in
     * showWindow.
     */
    AdapterAppGrid       mAdapterAppGrid         = null;
    GridView             gvAppGrid               = null; 
    

    /**
     * Each bar entry has a clickable container, an icon and a label; showTab recolours all four
     * entries at once.
     */
    private LinearLayout tab_home;
    private LinearLayout tab_news;
    private LinearLayout tab_invitation;
    private LinearLayout tab_me;
    private ImageView tab_home_img;
    private ImageView tab_news_img;
    private ImageView tab_invitation_img;
    private ImageView tab_me_img;
    private TextView tab_home_text;
    private TextView tab_news_text;
    private TextView tab_invitation_text;
    private TextView tab_me_text;
    ImageView image_add;
    
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		myMenu = menu;
		getMenuInflater().inflate(R.menu.browser, myMenu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Each item is forwarded rather than handled here: the current tab's activity gets a
		// message whose what is the item id or a Configures code, with arg1 and arg2 both 1. If
		// the current tab is not of the expected type, the selection is silently dropped.
		Message    _ToCatchHandler;
		switch (item.getItemId()) 
		{
			    // getCurrentActivity returns the activity of the selected tab, so the same menu
			    // item reaches a different handler depending on which tab is shown.
			    case R.id.browser_reflah:
			    	if( getCurrentActivity() instanceof CatchHandler )
			    	{
			    		_ToCatchHandler = ((CatchHandler)getCurrentActivity()).getHandler().obtainMessage( R.id.browser_reflah, 1, 1 );
			    		((CatchHandler)getCurrentActivity()).getHandler().sendMessage( _ToCatchHandler );
			    	}
			    break;
			    case R.id.browser_back:
			    	if( getCurrentActivity() instanceof CatchHandler )
			    	{
			    		_ToCatchHandler = ((CatchHandler)getCurrentActivity()).getHandler().obtainMessage( R.id.browser_back, 1, 1 );
			    		((CatchHandler)getCurrentActivity()).getHandler().sendMessage( _ToCatchHandler );
			    	}
			    break;
			    case R.id.browser_forward:
			    	if( getCurrentActivity() instanceof CatchHandler )
			    	{
			    		_ToCatchHandler = ((CatchHandler)getCurrentActivity()).getHandler().obtainMessage( R.id.browser_forward, 1, 1 );
			    		((CatchHandler)getCurrentActivity()).getHandler().sendMessage( _ToCatchHandler );
			    	}
			    break;
			    // The contact-list items send the MSG_contactlist codes. They are delivered
			    // only while InvitationActicity is the current tab.
			    case R.id.contactlist_upload:
			    	if( getCurrentActivity() instanceof InvitationActicity )
			    	{
			    		Message toInvitation = ((InvitationActicity) getCurrentActivity())
								.myHandler.obtainMessage(Configures.MSG_contactlist_upload, 1, 1);
						((InvitationActicity) getCurrentActivity())
								.myHandler.sendMessage(toInvitation);
			    	}
			    break;
			    case R.id.contactlist_updata:
			    	if( getCurrentActivity() instanceof InvitationActicity )
			    	{
			    		Message toInvitation = ((InvitationActicity) getCurrentActivity())
								.myHandler.obtainMessage(Configures.MSG_contactlist_updata, 1, 1);
						((InvitationActicity) getCurrentActivity())
								.myHandler.sendMessage(toInvitation);
			    	}
			    break;
			    case R.id.contactlist_select:
			    	if( getCurrentActivity() instanceof InvitationActicity )
			    	{
			    		Message toInvitation = ((InvitationActicity) getCurrentActivity())
								.myHandler.obtainMessage(Configures.MSG_contactlist_select, 1, 1);
						((InvitationActicity) getCurrentActivity())
								.myHandler.sendMessage(toInvitation);
			    	}
			    break;
		    default:
		    break;
		}
		// super is called for every item, so the returned flag is whatever the base class decides,
		// even for items forwarded above.
		return super.onOptionsItemSelected(item);
	} 
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState); 
		
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.tab);
        
        
        
        initView();
              
		// Runs after initView; a failure inside is only printed, so the menu-key behaviour then
		// stays as the device reports it.
		getOverflowMenu();
        
        //tabHost
        tabHost = getTabHost();
        //Intents
        homeIntent = new Intent(this,HomeActivity.class);
        // Each tab hosts a separate activity launched from these intents; tab indexes 0 to 3
        // follow the order of addTab, which showTab and the bar listeners rely on.
        newsIntent = new Intent(this, NewsActivity.class);
        invitationIntent = new Intent(this, InvitationActicity.class);
        meIntent = new Intent(this, MeActivity.class);
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home").setContent(homeIntent));
        tabHost.addTab(tabHost.newTabSpec("news").setIndicator("news").setContent(newsIntent));
        tabHost.addTab(tabHost.newTabSpec("invitation").setIndicator("invitation").setContent(invitationIntent));
        tabHost.addTab(tabHost.newTabSpec("me").setIndicator("home").setContent(meIntent));
        // After the first addTab the host already shows tab 0, so this call mainly gives the bar
        // its initial selected look.
        showTab(0);

    }
    
    
    /**
     * Forces the overflow menu button even on devices with a hardware menu key.
     */
    private void getOverflowMenu() 
    {
		// Overwrites a private field of ViewConfiguration by reflection so the framework behaves
		// as if there were no hardware menu key; if the field does not exist on this platform,
		// getDeclaredField throws and the exception is printed and ignored.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) 
			{
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
        
    private void initView() {
    	// The inflater is kept for showWindow, which inflates the popup layout later.
    	inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	fm_pan = (FrameLayout)findViewById(R.id.tab1);
        fm_add = (FrameLayout)findViewById(R.id.homepagebar_add_layoutts);
        image_add = (ImageView)findViewById(R.id.homepagebar_add_img);


		tab_home = (LinearLayout)findViewById(R.id.homepagebar_home_img_L);
		tab_news = (LinearLayout)findViewById(R.id.homepagebar_news_img_L);
		tab_invitation = (LinearLayout)findViewById(R.id.homepagebar_invitation_img_L);
		tab_me = (LinearLayout)findViewById(R.id.homepagebar_me_img_L);

		tab_home_img=(ImageView)findViewById(R.id.homepagebar_home_img);
		tab_news_img=(ImageView)findViewById(R.id.homepagebar_news_img);
		tab_invitation_img=(ImageView)findViewById(R.id.homepagebar_invitation_img);
		tab_me_img=(ImageView)findViewById(R.id.homepagebar_me_img);
		
		tab_home_text=(TextView)findViewById(R.id.homepagebar_home_text);
		tab_news_text=(TextView)findViewById(R.id.homepagebar_news_text);
		tab_invitation_text=(TextView)findViewById(R.id.homepagebar_invitation_text);
		tab_me_text=(TextView)findViewById(R.id.homepagebar_me_text);
    	
    	
    	// The four bar listeners pass the fixed indexes 0 to 3, matching the order tabs are added
    	// in onCreate.
    	tab_home.setOnClickListener(new View.OnClickListener()
    	{

			@Override
			public void onClick(View v) 
			{
				showTab(0);
				
			}
		});

           
        tab_news.setOnClickListener(new View.OnClickListener()
    	{

			@Override
			public void onClick(View v) 
			{
				showTab(1);
				
			}
		});
           
        tab_invitation.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v) 
			{
				showTab(2);
				
			}
		});         
        
        tab_me.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v) 
			{
				showTab(3);
				
			}
		});
           
        // Opens the function popup; showWindow anchors it to fm_pan.
        fm_add.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				showWindow(fm_pan);
			}
		});
         
    }
	
	/**
	 * Takes a tab index 0 to 3: the chosen entry gets its _2 icon and the orange label colour
	 * 0xFFFE6B1F, the other three get their _1 icon and gray text. Any other value leaves the
	 * bar's look unchanged but still reaches the TabHost check below.
	 */
	protected void showTab(int tabNum)
	{
		
		switch (tabNum)
		{
		
		case 0:
			tab_home_img.setImageResource(R.drawable.ico_home_2);
			tab_news_img.setImageResource(R.drawable.ico_news_1);
			tab_invitation_img.setImageResource(R.drawable.ico_invitation_1);
			tab_me_img.setImageResource(R.drawable.ico_me_1);
			
			tab_home_text.setTextColor(0xFFFE6B1F);
			tab_news_text.setTextColor(Color.GRAY);
			tab_invitation_text.setTextColor(Color.GRAY);
			tab_me_text.setTextColor(Color.GRAY);
			
			break;

		case 1:
			tab_home_img.setImageResource(R.drawable.ico_home_1);
			tab_news_img.setImageResource(R.drawable.ico_news_2);
			tab_invitation_img.setImageResource(R.drawable.ico_invitation_1);
			tab_me_img.setImageResource(R.drawable.ico_me_1);
			
			tab_home_text.setTextColor(Color.GRAY);
			tab_news_text.setTextColor(0xFFFE6B1F);
			tab_invitation_text.setTextColor(Color.GRAY);
			tab_me_text.setTextColor(Color.GRAY);
			
			break;

		case 2:
			tab_home_img.setImageResource(R.drawable.ico_home_1);
			tab_news_img.setImageResource(R.drawable.ico_news_1);
			tab_invitation_img.setImageResource(R.drawable.ico_invitation_2);
			tab_me_img.setImageResource(R.drawable.ico_me_1);
			
			tab_home_text.setTextColor(Color.GRAY);
			tab_news_text.setTextColor(Color.GRAY);
			tab_invitation_text.setTextColor(0xFFFE6B1F);
			tab_me_text.setTextColor(Color.GRAY);
			
			break;
			
		case 3:
			tab_home_img.setImageResource(R.drawable.ico_home_1);
			tab_news_img.setImageResource(R.drawable.ico_news_1);
			tab_invitation_img.setImageResource(R.drawable.ico_invitation_1);
			tab_me_img.setImageResource(R.drawable.ico_me_2);
			
			tab_home_text.setTextColor(Color.GRAY);
			tab_news_text.setTextColor(Color.GRAY);
			tab_invitation_text.setTextColor(Color.GRAY);
			tab_me_text.setTextColor(0xFFFE6B1F);
			
			break;
			
		default:
			break;
			
		}
	
		
		// Skipping the switch when the index is already current avoids re-selecting the same tab,
		// which happens on the first call from onCreate and on repeated taps of the same entry.
		if(tabHost.getCurrentTab()!=tabNum)
		{
			tabHost.setCurrentTab(tabNum);
		}
		
		
		

	}
    
    
    /**
     * Builds the popup only on the first call; later calls reuse it. The window behind is dimmed
     * to half opacity on every call, and the dismiss listener restores full opacity, so every way
     * of closing (icon tap, outside touch, an item that dismisses) undoes the dimming.
     */
    protected void showWindow(FrameLayout parent) {
		if(popup == null){
			View view = inflater.inflate(R.layout.popup, null); 
			// Tapping the popup's own add icon closes it.
			ImageView img = (ImageView) view.findViewById(R.id.homepagebar_add_img_pop);
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popup.dismiss(); 
				}
			});
			
			gvAppGrid                      = (GridView)         view.findViewById( R.id.gvAppGrid );
    		mAdapterAppGrid                = new AdapterAppGrid( MainActivity.this );
    		gvAppGrid.setAdapter( mAdapterAppGrid );
			
			gvAppGrid.setOnItemClickListener( new AdapterView.OnItemClickListener()
			{
	
				@Override
				public void onItemClick( AdapterView<?> _ParentView, View _View, int _Position, long _ID ) 
				{
					// Items are matched by their display text against string resources, so the
					// adapter's getItem must return a String equal to one of these resources. The
					// checks are separate ifs, not else-ifs, so every matching branch runs.
					String           _ItemString = (String)_ParentView.getAdapter().getItem( _Position );
					
					if( _ItemString.equals( getResources().getString( R.string.tvmetext ) ) )
					{
						popup.dismiss();
						Intent _Intent = new Intent( MainActivity.this, ActivityMe.class );
						startActivity( _Intent );
					}
					if( _ItemString.equals( getResources().getString( R.string.tvsettingtext ) ) )
					{
						popup.dismiss();
						Intent _Intent = new Intent( MainActivity.this, ActivitySetting.class );
						// Started for a result with request code MainToSetting; onActivityResult
						// reacts to the same constant as a result code.
						startActivityForResult( _Intent, Configures.MainToSetting );					}
					
					// This and the other toast branches leave the popup open.
					if( _ItemString.equals( getResources().getString( R.string.tvstartext ) ) )
					{
						Toast.makeText(MainActivity.this, R.string.tvnotvid, Toast.LENGTH_SHORT).show();
					}
					if( _ItemString.equals( getResources().getString( R.string.tvcompose ) ) )
					{
						// Five template slots live in the SAVE_USER preferences; the radio choice
						// picks a slot to edit, while picRadio6 resets all five instead.
						final SharePreferenceUtil mPreferenceUtil = new SharePreferenceUtil(MainActivity.this, Configures.SAVE_USER);
						final PicMessageDialog mDialog = new PicMessageDialog(
								MainActivity.this,
								"请选择需要编辑的模板",
								new RadioGroup.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(RadioGroup group,
											final int checkedId) {
										// A fresh edit view is inflated for every radio change, so
										// each opened dialog starts from the stored text of the
										// chosen slot.
										final View _viewView = getLayoutInflater().inflate(R.layout.dialog_setting_sms, null);
										final EditText _editText = (EditText) _viewView.findViewById(R.id.etSMSSetting);
										
										switch (checkedId) {
										case R.id.picRadio1:
											_editText.setText( mPreferenceUtil.GetSMSsetting() );
											break;
										case R.id.picRadio2:
											_editText.setText( mPreferenceUtil.GetSMSsetting2() );
											break;
										case R.id.picRadio3:
											_editText.setText( mPreferenceUtil.GetSMSsetting3() );
											break;
										case R.id.picRadio4:
											_editText.setText( mPreferenceUtil.GetSMSsetting4() );
											break;
										case R.id.picRadio5:
											_editText.setText( mPreferenceUtil.GetSMSsetting5() );
											break;
										// Resets without opening the edit dialog; the return skips
										// the AlertDialog code below.
										case R.id.picRadio6:
											// restore the default invitation templates
											mPreferenceUtil.SetSMSsetting(getString(R.string.msg_invitation1));
											mPreferenceUtil.SetSMSsetting2(getString(R.string.msg_invitation2));
											mPreferenceUtil.SetSMSsetting3(getString(R.string.msg_invitation3));
											mPreferenceUtil.SetSMSsetting4(getString(R.string.msg_invitation4));
											mPreferenceUtil.SetSMSsetting5(getString(R.string.msg_invitation5));
											Toast.makeText(MainActivity.this, "成功！", Toast.LENGTH_LONG).show();
											return;
										default:
											break;
										}
										// checkedId is final and captured, so the save button
										// writes back to the same slot the text was loaded from.
										// For an id not in the switch, the dialog still opens
										// without loading stored text, and saving stores nothing.
										AlertDialog.Builder _bBuilder = new AlertDialog.Builder( MainActivity.this );
										AlertDialog _dlg = _bBuilder.setTitle( getResources().getString( R.string.tvSMS ) )
												                    .setView( _viewView )
												                    .setNegativeButton( R.string.buttonTextcancle, null )
												                    .setNeutralButton( R.string.buttonTextsure, new DialogInterface.OnClickListener()
												                    {

														                @Override
														                public void onClick( DialogInterface _dlg, int _which )
														                {
															                // Saves the edited text into the slot chosen
															                // earlier, then hides the soft keyboard tied to the
															                // edit view.
															                String temp = _editText.getText().toString();
															                switch (checkedId) {
															                case R.id.picRadio1:
															                	mPreferenceUtil.SetSMSsetting(temp);
																				break;
																			case R.id.picRadio2:
																				mPreferenceUtil.SetSMSsetting2(temp);
																				break;
																			case R.id.picRadio3:
																				mPreferenceUtil.SetSMSsetting3(temp);
																				break;
																			case R.id.picRadio4:
																				mPreferenceUtil.SetSMSsetting4(temp);
																				break;
																				
																			case R.id.picRadio5:
																				mPreferenceUtil.SetSMSsetting5(temp);
																				break;
																			default:
																				break;
																			}
															                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
															    			manager.hideSoftInputFromWindow(_viewView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
																		
														                }
												                    } )
												                    .setNegativeButton( R.string.buttonTextcancle, new DialogInterface.OnClickListener()
												                    {

														                @Override
														                public void onClick( DialogInterface _dlg, int _which )
														                {
														                	InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
														    				manager.hideSoftInputFromWindow(_viewView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
														                }
												                    } )
												                    .create();
										// Outside touches do not close this dialog, so a stray tap
										// cannot discard the edited text.
										_dlg.setCanceledOnTouchOutside( false );
										_dlg.show();
										
									}
								});
						// The popup stays open behind the template dialog.
						mDialog.show();
					}
					if( _ItemString.equals( getResources().getString( R.string.tvrainbow ) ) )
					{
						popup.dismiss();
						Intent _Intent = new Intent( MainActivity.this, ActivityMoniData.class );
						startActivity( _Intent );
					}
					
					if( _ItemString.equals( getResources().getString( R.string.tvshoponline ) ) )
					{
						popup.dismiss();
						Intent _Intent = new Intent( MainActivity.this, ActivityOnlineShop.class );
						startActivity( _Intent );
					}
					if( _ItemString.equals( getResources().getString( R.string.tv_by_message ) ) )
					{
						Toast.makeText(MainActivity.this, R.string.tvnotvid, Toast.LENGTH_SHORT).show();
					}
					if( _ItemString.equals( getResources().getString( R.string.tvnotice ) ) )
					{
						Toast.makeText(MainActivity.this, R.string.tvnotvid, Toast.LENGTH_SHORT).show();
					}
				}
			} );
			
	        // Full width, and 290 dp tall converted to pixels through dip2px.
	        popup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,  dip2px(290));
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			
			// A background drawable is set so the popup reacts to outside touches and the back
			// key; focusable lets it take key input.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() 
			{
				@Override
				public void onDismiss() 
				{
					backgroundAlpha(1f);
					}
				});
			
			// Outside touches are consumed after dismissing, so they do not reach the views
			// underneath.
			popup.setTouchInterceptor( new View.OnTouchListener()
	        {
	            @Override
	            public boolean onTouch( View v, MotionEvent event ) 
	            {
	                // 如果触摸位置在窗口外面则销毁
	                if( event.getAction() == MotionEvent.ACTION_OUTSIDE ) 
	                {
	                    popup.dismiss();
	                    return true;
	                }
	                return false;
	            }
	        } );

		}
		// Dims on every call, even if the popup is already showing; the isShowing check only
		// prevents showing it twice.
		backgroundAlpha(0.5f);
		
		if (!popup.isShowing()) {
			// Drops below fm_pan shifted 17 px right, with a y offset of minus the anchor's
			// height, so the popup's top lines up with the anchor's top instead of its bottom. For
			// example, a 120 px tall fm_pan gives a y offset of -120.
			popup.showAsDropDown(fm_pan, 17, -fm_pan.getHeight());
		}
	}
	/**   
     * 设置添加屏幕的背景透明度   
     * @param bgAlpha   
     */   
    public void backgroundAlpha(float bgAlpha)   
    {   
        // Alpha applies to the whole activity window, 1 opaque and 0.5 half transparent;
        // setAttributes must be called to push the changed params to the window.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();   
        lp.alpha = bgAlpha;   
        this.getWindow().setAttributes(lp);   
    }
   
	/**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue)
    {
        // Rounds to the nearest pixel: with density 1.5, 290 dp gives 435 + 0.5 = 435.5, truncated
        // to 435; with density 2.0 it gives 580.5, truncated to 580.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Checks the result code, not the request code. Any activity that finishes with result
    	// code MainToSetting sends the user to LoginActivity and closes this screen.
    	if(resultCode==Configures.MainToSetting)
    	{
    		Intent _intent = new Intent();
    		_intent.setClass(MainActivity.this, LoginActivity.class);
    		startActivity(_intent);
    		finish();

    	}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	if( keyCode == KeyEvent.KEYCODE_BACK )
    	{
    		// Back sends the whole task to the background instead of finishing this activity, so
    		// the tabs and their state survive; the super call is skipped for Back, so its default
    		// handling never runs.
    		this.moveTaskToBack( true );
    		return false;
        }
    	return super.onKeyDown(keyCode, event);
    }
    
}
