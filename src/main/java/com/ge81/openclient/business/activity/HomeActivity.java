/*
 * Shows the home screen as a RecyclerView of rows: fixed money, VIP and old-photo rows, plus
 * feature rows appended in stages on each pull-to-refresh. Buttons and row taps that need the pay
 * flag go through the same chain: PayDialog first, then UnlockDialog if still locked, then an ad
 * load whose result is routed by the shared pendingAction field. The inner HomeAdapter reads the
 * activity's items list directly, both to choose a row layout and to bind it. An image picked in
 * the picture selector comes back through onActivityResult and is passed on to another screen. A
 * RotaryJoinDialog is shown two seconds after creation.
 */
package com.ge81.openclient.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ge81.openclient.ad.AdLoader;
import com.ge81.openclient.ad.AdManager;
import com.ge81.openclient.adapter.LoadMoreAdapter;
import com.ge81.openclient.app.AppBaseActivity;
import com.ge81.openclient.app.PermissionChecker;
import com.ge81.openclient.business.activity.dialog.PayDialog;
import com.ge81.openclient.business.activity.dialog.RotaryJoinDialog;
import com.ge81.openclient.business.activity.dialog.UnlockDialog;
import com.ge81.openclient.business.config.PayConfig;
import com.ge81.openclient.settings.AppSettings;
import com.ge81.openclient.widget.PullRefreshLayout;
import com.ge81.openfoundation.app.AppNavigator;
import com.ge81.openfoundation.task.TaskScheduler;
import com.ge81.openfoundation.widget.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quark.AiCamera.R;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppBaseActivity implements LoadMoreAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    HomeAdapter adapter;
    PullRefreshLayout refreshLayout;
    TextView vipButton;
    TranslateAnimation shakeAnimation;
    /**
     * Single list that backs every row; it is passed to the adapter again after each change, and
     * the view holders index it by adapter position, so rows are only ever appended here.
     */
    List<ModeHolder> items = new ArrayList<>();

    /**
     * Counts loadMoreItems calls; the value picks which rows that call appends.
     */
    int loadStage = 0;
    /**
     * Chooses what onAdResult runs once adLoader.load() reports back: 1 loads more rows, 2
     * runs the item-click action, 3 starts the face photo flow, 4 opens the picture selector. Any
     * other value does nothing. Set it before calling load().
     */
    int pendingAction = 1;
    /**
     * Adapter position of the last tapped row. clickItemWithPayOrWatchAd acts only on positions 2
     * and 3.
     */
    int clickedPosition = 0;
    /**
     * One loader shared by every locked flow, which is why each flow sets pendingAction before
     * calling load().
     */
    AdLoader adLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setLayoutToStatusBar(true);
        showToolbar(false, false);

        // The listener is a plain field on the loader, so this one callback serves all ad loads
        // made from this screen.
        adLoader = new AdLoader(AdManager.getInstance());
        adLoader.listener = new AdLoader.AdLoadListener() {
            @Override
            public void onAdResult(boolean result) {
                // Only pendingAction decides the branch; the result flag passed in is not read, so
                // the same action runs for either outcome.
                if (pendingAction == 1) {
                    loadMoreItems();
                } else if (pendingAction == 2) {
                    clickItemWithPayOrWatchAd();
                } else if (pendingAction == 3) {
                    startFacePhoto();
                }else if(pendingAction==4){
                    openPictureSelector();
                }
            }
        };

        initViews();
        loadDefaultItems();

        //延迟两秒显示弹窗
        TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // Scheduled on every onCreate, so a recreated activity shows the dialog again
                // after its own two-second delay.
                RotaryJoinDialog rotaryJoinDialog = new RotaryJoinDialog();
                rotaryJoinDialog.show();
            }
        }, 2000);
    }


    private void initViews() {
        recyclerView = findViewById(R.id.home_recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.listener = this;

        // With splitting off, touches from a second finger are not sent to a different child, so
        // two rows cannot be tapped at the same time. The API exists from Honeycomb onward, hence
        // the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recyclerView.setMotionEventSplittingEnabled(false);
        }

        refreshLayout = findViewById(R.id.home_refresh_layout);
        // A pull-down on the list runs onRefreshRequested.
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setOnPullRefreshListener(new PullRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshRequested();
            }

            @Override
            public void onPullStart() {

            }
        });

        vipButton = findViewById(R.id.home_vip);
        // The activity is the click listener for all four header views; onViewClick below tells
        // them apart by view id.
        vipButton.setOnClickListener(HomeActivity.this);
        // The VIP button starts shaking as soon as the views are built and keeps shaking for the
        // life of the screen.
        shakeView(vipButton);

        findViewById(R.id.home_setting).setOnClickListener(this);
        findViewById(R.id.home_camera).setOnClickListener(this);
        findViewById(R.id.home_edit).setOnClickListener(this);
    }

    /**
     * Fixed start order: position 0 is the money row, 1 the VIP row, 2 the old-photo feature.
     * clickItemWithPayOrWatchAd relies on position 2 being this feature.
     */
    private void loadDefaultItems() {
        ModeHolder moneyItem = new ModeHolder();
        moneyItem.type = ModeHolder.modeMoney;
        items.add(moneyItem);
        ModeHolder vipItem = new ModeHolder();
        vipItem.type = ModeHolder.modeVip;
        items.add(vipItem);
        ModeHolder oldPhotoItem = new ModeHolder();
        oldPhotoItem.type = ModeHolder.modeFeature;
        oldPhotoItem.bannerResId = R.mipmap.bg_home_oldbanner;
        oldPhotoItem.iconResId = R.mipmap.icon_home_old;
        oldPhotoItem.titleResId = R.string.home_009;
        items.add(oldPhotoItem);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void shakeView(View view) {
        // view为要播放动画的视图
        shakeAnimation = new TranslateAnimation(-10, 10, 0, 0);
        // Each leg moves from -10 to 10 pixels on the x axis in 100 ms. REVERSE plays the next leg
        // backwards, so one full swing takes 200 ms, and a repeat count of -1 repeats it without
        // end. The field is replaced on each call.
        shakeAnimation.setDuration(100);
        shakeAnimation.setRepeatCount(-1);// 动画的重复次数
        shakeAnimation.setRepeatMode(Animation.REVERSE);// 动画的重复模式
        view.startAnimation(shakeAnimation);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // When the pay flag is already unlocked, tapping the VIP button does nothing.
        if (view.getId() == R.id.home_vip) {
            if (!AppSettings.getInstance().isUnlocked(PayConfig.payFlagKey)) {
                AppNavigator.getInstance().navigate("com.ge81.openclient.business.activity.Pay",null);
            }
        } else if (view.getId() == R.id.home_setting)
            AppNavigator.getInstance().navigate("com.ge81.openclient.business.activity.Setting",null);
        else if (view.getId() == R.id.home_camera) {
            // Locked flow: PayDialog first. If paying unlocked on dismiss, startFacePhoto runs
            // at once. Otherwise UnlockDialog follows, and its dismiss triggers an ad load that
            // ends in startFacePhoto through pendingAction 3.
            if (!AppSettings.getInstance().isUnlocked(PayConfig.payFlagKey)) {
                final PayDialog payDialog = new PayDialog();
                payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (AppSettings.getInstance().isUnlocked(PayConfig.payFlagKey)) {
                            startFacePhoto();
                            return;
                        }
                        UnlockDialog unlockDialog = new UnlockDialog();
                        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                pendingAction = 3;
                                adLoader.load();
                            }
                        });
                        unlockDialog.show();
                    }
                });
                payDialog.show();
            } else {
                startFacePhoto();
            }
        } else if (view.getId() == R.id.home_edit) {
            // Same chain as the camera button, but it ends in openPictureSelector, directly or
            // through pendingAction 4 after the ad load.
            if (!AppSettings.getInstance().isUnlocked(PayConfig.payFlagKey)) {
                final PayDialog payDialog = new PayDialog();
                payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (AppSettings.getInstance().isUnlocked(PayConfig.payFlagKey)) {
                            openPictureSelector();
                            return;
                        }
                        UnlockDialog unlockDialog = new UnlockDialog();
                        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                pendingAction = 4;
                                adLoader.load();
                            }
                        });
                        unlockDialog.show();
                    }
                });
                payDialog.show();
            }else {

                openPictureSelector();
            }
        }
    }

    /**
     * Navigates to FacePhoto only after PermissionChecker reports success through its callback; on
     * refusal a toast is shown and the screen stays here.
     */
    private void startFacePhoto() {
        PermissionChecker.check(new PermissionChecker.PermissionCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    AppNavigator.getInstance().navigate("com.ge81.openclient.business.face.FacePhoto", null);
                } else {
                    ToastUtils.show(R.string.home_016);
                }
            }
        });
    }

    /**
     * The picked image comes back through onActivityResult under PictureSelector.REQUEST_CODE.
     */
    private void openPictureSelector() {
        //图片选择器
        PictureSelector.create(this)
            .a()
            .a()
            .forResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择
        if (resultCode == RESULT_OK) {
            // Only an OK result with the selector's request code is handled. Every other result is ignored.
            if(requestCode == PictureSelector.REQUEST_CODE){
                List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                // 这里1张的情况，所以取0，如果可以多选请遍历localMedia集合，取出路径即可
                if (localMedia.size()>0) {
                    // An empty result list skips this block, so nothing opens. Otherwise only the
                    // first entry's path is sent to PicturesChoose under the "photo" extra.
                    String photoPath=localMedia.get(0).path;
                    Intent sintent = new Intent();
                    sintent.putExtra("photo",photoPath);
                    AppNavigator.getInstance().navigate("com.ge81.openclient.business.face.PicturesChoose", sintent);
                }
            }
        }

    }

    private void onRefreshRequested() {
        // Reset so a later load result appends rows. When already unlocked, the rows load at once.
        pendingAction = 1;
        if (!AppSettings.getInstance().isUnlocked(PayConfig.payFlagKey)) {
            PayDialog payDialog = new PayDialog();
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (AppSettings.getInstance().isUnlocked(PayConfig.payFlagKey)) {
                        loadMoreItems();
                        return;
                    }

                    UnlockDialog unlockDialog = new UnlockDialog();
                    unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            adLoader.load();
                        }
                    });
                    unlockDialog.show();
                }
            });
            payDialog.show();
        } else {
            loadMoreItems();
        }

    }

    // 下拉加载
    private void loadMoreItems() {
        // Incremented before the checks. The first call appends three features (positions 3 to 5),
        // the second appends two more, and the third appends one modeNoData row, which binds to the
        // no-data layout.
        loadStage++;
        if (loadStage == 3) {
            ModeHolder noDataItem = new ModeHolder();
            noDataItem.type = ModeHolder.modeNoData;
            items.add(noDataItem);
        }else if (loadStage == 1) {
            ModeHolder pinchinaFaceItem = new ModeHolder();
            pinchinaFaceItem.type = ModeHolder.modeFeature;
            pinchinaFaceItem.bannerResId = R.mipmap.bg_home_pinchinabanner;
            pinchinaFaceItem.iconResId = R.mipmap.icon_home_pinchina;
            pinchinaFaceItem.titleResId = R.string.home_010;
            items.add(pinchinaFaceItem);
            ModeHolder cartoonItem = new ModeHolder();
            cartoonItem.type = ModeHolder.modeFeature;
            cartoonItem.bannerResId = R.mipmap.bg_home_cartoonbanner;
            cartoonItem.iconResId = R.mipmap.icon_home_cartoon;
            cartoonItem.titleResId = R.string.home_011;
            items.add(cartoonItem);
            ModeHolder artisticItem = new ModeHolder();
            artisticItem.type = ModeHolder.modeFeature;
            artisticItem.bannerResId = R.mipmap.bg_home_artisticbanner;
            artisticItem.iconResId = R.mipmap.icon_home_artistic;
            artisticItem.titleResId = R.string.home_012;
            items.add(artisticItem);
        } else if (loadStage == 2) {
            ModeHolder magicCutoutItem = new ModeHolder();
            magicCutoutItem.type = ModeHolder.modeFeature;
            magicCutoutItem.bannerResId = R.mipmap.bg_home_magiccutoutbanner;
            magicCutoutItem.iconResId = R.mipmap.icon_home_magiccutout;
            magicCutoutItem.titleResId = R.string.home_013;
            items.add(magicCutoutItem);
            ModeHolder motionItem = new ModeHolder();
            motionItem.type = ModeHolder.modeFeature;
            motionItem.bannerResId = R.mipmap.bg_home_motionbanner;
            motionItem.iconResId = R.mipmap.icon_home_motion;
            motionItem.titleResId = R.string.home_014;
            items.add(motionItem);
        }
        // This runs for every stage, including calls after the third, which add no rows but still
        // refresh the adapter and end the pull.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        refreshLayout.finish(2);
    }

    @Override
    public void onItemClick(LoadMoreAdapter adapter, int position) {
        // Saved before any dialog opens, because the dismiss callbacks and the ad result reach
        // clickItemWithPayOrWatchAd later and read this value instead of a parameter.
        clickedPosition = position;
        // Money and VIP rows open their screens without the pay check. The VIP row opens Pay even
        // when already unlocked, unlike the VIP button.
        if (items.get(position).type == ModeHolder.modeMoney) {//免费抢Money
            AppNavigator.getInstance().navigate("com.ge81.openclient.business.reward.RewardRotary",null);
        } else if (items.get(position).type == ModeHolder.modeVip) {
            AppNavigator.getInstance().navigate("com.ge81.openclient.business.activity.Pay",null);
        } else if (!AppSettings.getInstance().isUnlocked(PayConfig.payFlagKey)) {
            final PayDialog payDialog = new PayDialog();
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (AppSettings.getInstance().isUnlocked(PayConfig.payFlagKey)) {
                        clickItemWithPayOrWatchAd();
                        return;
                    }
                    UnlockDialog unlockDialog = new UnlockDialog();
                    unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Routes the ad result to clickItemWithPayOrWatchAd, which reads
                            // clickedPosition saved above.
                            pendingAction = 2;
                            adLoader.load();
                        }
                    });
                    unlockDialog.show();
                }
            });
            payDialog.show();
        } else {
            clickItemWithPayOrWatchAd();
        }
    }

    /**
     * Called directly when the flag is unlocked, or after the pay or ad chain. Position 3 opens
     * PinchinaFace at once. Position 2 goes through the same permission check as startFacePhoto
     * before it opens FacePhoto. Other positions do nothing.
     */
    public void clickItemWithPayOrWatchAd(){
        if (clickedPosition == 3) {
            AppNavigator.getInstance().navigate("com.ge81.openclient.business.activity.PinchinaFace", null);
        }else if(clickedPosition == 2){
            PermissionChecker.check(new PermissionChecker.PermissionCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        AppNavigator.getInstance().navigate("com.ge81.openclient.business.face.FacePhoto", null);
                    } else {
                        ToastUtils.show(R.string.home_016);
                    }
                }
            });
        }
    }

    /**
     * Non-static inner class, so its holders can reach the activity's items, getResources and
     * getPackageName.
     */
    public final class HomeAdapter extends LoadMoreAdapter<ModeHolder> {
        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // viewType is ModeHolder.type, from getItemType. Any type other than the first three,
            // modeNoData included, gets the no-data layout.
            if (viewType == ModeHolder.modeMoney) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_money, parent, false);
                return new MoneyViewHolder(view);
            } else if (viewType == ModeHolder.modeVip) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_purchase_vip, parent, false);
                return new VipViewHolder(view);
            } else if (viewType == ModeHolder.modeFeature) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_feature, parent, false);
                return new FeatureViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_nodata, parent, false);
                return new EmptyViewHolder(view);
            }
        }

        @Override
        public int getItemType(int position) {
            // Row type comes straight from ModeHolder.type, so both holder choice and click
            // handling switch on the same field.
            return items.get(position).type;
        }

        /**
         * Used for modeNoData and any unknown type; its layout needs no data, so binding does
         * nothing.
         */
        final class EmptyViewHolder extends BaseViewHolder {
            public EmptyViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onBindItem(int position) {


            }
        }

        final class FeatureViewHolder extends BaseViewHolder {
            /**
             * The views are looked up once in the constructor and reused on each rebind when the
             * holder is recycled.
             */
            ImageView bannerBg;
            TextView bannerTitle;
            TextView featureIcon;

            public FeatureViewHolder(View itemView) {
                super(itemView);
                bannerBg = itemView.findViewById(R.id.home_banner_bg);
                bannerTitle = itemView.findViewById(R.id.home_banner_title_tv);
                featureIcon = itemView.findViewById(R.id.home_feature_icon);

            }

            @Override
            public void onBindItem(int position) {
                // Feature rows need bannerResId, iconResId and titleResId all set, or binding
                // receives 0.
                bannerBg.setBackgroundResource(items.get(position).bannerResId);
                // titleResId is resolved to text here, while the banner and icon ids are set
                // directly as backgrounds.
                bannerTitle.setText(getResources().getString(items.get(position).titleResId));
                featureIcon.setBackgroundResource(items.get(position).iconResId);
            }
        }


        final class VipViewHolder extends BaseViewHolder {
            /**
             * Plays a bundled raw video as the VIP row's banner.
             */
            VideoView videoView;

            public VipViewHolder(View itemView) {
                super(itemView);
                videoView = itemView.findViewById(R.id.home_vipBanner_videoView);

            }

            @Override
            public void onBindItem(int position) {
                //加载指定的视频文件
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.vip_video);
                videoView.setVideoURI(uri);

                // Playback starts only once the player is prepared; setting the URI alone does not
                // start it.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Muted so the looping banner makes no sound; looping keeps it playing
                        // after the first run ends.
                        mp.setVolume(0f, 0f);
                        mp.start();
                        mp.setLooping(true);
                    }
                });
            }
        }

        /**
         * The money row's layout is static; taps on it are handled in onItemClick, so binding does
         * nothing.
         */
        final class MoneyViewHolder extends BaseViewHolder {
            public MoneyViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onBindItem(int position) {


            }
        }


    }


}
