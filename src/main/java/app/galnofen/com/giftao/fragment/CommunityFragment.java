/*
 * Builds the community screen as a two-page ViewPager, with CommunityFindFragment at index 0 and
 * CommunityThemeFragment at index 1. The user switches pages by tapping the two title labels or by
 * swiping. Each switch goes through setPoingImg, which recolours the labels and swaps the action
 * icon. What the action icon does depends on login state and on the current page: without a user
 * id it opens the login screen, on page 0 it opens the posting screen, and on page 1 it starts a
 * gallery pick. The avatar is reloaded in every onResume, and tapping it publishes "DragLayout"
 * through the shared watcher singleton.
 */
package app.galnofen.com.giftao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.InputPostingContentActivity;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区页面碎片
 */
public class CommunityFragment extends Fragment {
    private TextView quanZiTv, faXianTv;
    private CircleImageView circleImageView;
    private ImageView imageView;//盘子图片
    /**
     * Request code passed with the gallery pick; because that pick is started on the activity, the
     * result reaches the activity's onActivityResult with this code rather than this fragment's.
     */
    public final static int DEALPHOTOBACK = 1204;//从相册选择图片返回
    public final static int DEALCamreaBACK = 1205;//从相机选择图片

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获得视图
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.communityfragment, null);
        UncaughtException.getInstance().setContext(getActivity());
        // The order of adds fixes the page indices: the icon click and setPoingImg both rely on
        // index 0 being the find page and index 1 the theme page.
        List<Fragment> list = new ArrayList<>();
        list.add(new CommunityFindFragment());
        list.add(new CommunityThemeFragment());
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.vPager);
        quanZiTv = (TextView) view.findViewById(R.id.title_tab_cricle_tv);
        faXianTv = (TextView) view.findViewById(R.id.title_tab_find_tv);
        quanZiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                // The direct call sets the icon and colours even when setCurrentItem targets the
                // page already shown and no onPageSelected follows.
                setPoingImg(0);

            }
        });
        faXianTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                setPoingImg(1);
            }
        });
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        myPagerAdapter myPagerAdapter = new myPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(myPagerAdapter);
        // The listener is attached after this call, so setPoingImg does not run for the initial
        // page here.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Covers swipes; label taps reach setPoingImg both here and through their own
                // direct call.
                setPoingImg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imageView = (ImageView) view.findViewById(R.id.community_title_tab_pan_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = GetUserInfo.getUserId(getActivity());
                // A null or empty user id counts as logged out, so any tap is sent to the login
                // screen first.
                if (uid == null || uid.equals("")) {
                    //跳转到用户登录界面
                    Intent intent = new Intent(getActivity(), ThirdLoginInActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    // With a user logged in, page 0 opens the posting screen and page 1 picks an
                    // image; any other index does nothing.
                    if (viewPager.getCurrentItem() == 0) {
                        //跳转到发布说说页面
                        Intent intent=new Intent(getActivity(),InputPostingContentActivity.class);
                       Bundle bundle= new Bundle();
                        bundle.putString("where","comm");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (viewPager.getCurrentItem() == 1) {
                        //直接从相册获取照片
                        Intent intents = new Intent(Intent.ACTION_PICK, null);
                        intents.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        // Started through the activity, so the picked image comes back to the
                        // activity with request code DEALPHOTOBACK.
                        getActivity().startActivityForResult(intents, DEALPHOTOBACK);
                    }
                }
            }
        });
        circleImageView = (CircleImageView) view.findViewById(R.id.community_tab_cirimg);

        // Every watcher registered with the ConcreteWatcher singleton receives "DragLayout", and
        // each watcher decides whether to act on it.
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布消息给社区拖动视图，即左拉社区菜单栏展开
                ConcreteWatcher.getConcreteWatcher().notifyWatchers("DragLayout");
            }
        });
        return view;
    }

    /**
     * 设置用户头像
     */
    private void setUserImg() {
        // The placeholder is set before the URL, so it shows while the image loads and when the
        // load fails.
        circleImageView.setDefaultImageResId(R.drawable.liwutao);
        circleImageView.setErrorImageResId(R.drawable.liwutao);
        String imgUrl = GetUserInfo.getPhoto(getActivity());
        if (imgUrl != null && imgUrl.length() > 4 &&
                imgUrl.subSequence(0, 4).toString().equals("http")) {
            circleImageView.setImageUrl(imgUrl, AppController.getInstance().getImageLoader());
        } else
            circleImageView.setImageUrl(BaseData.url + imgUrl, AppController.getInstance().getImageLoader());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the avatar reflect a login or photo change made on
        // another screen.
        setUserImg();
    }


    //按当前页切换图标和标签颜色
    private void setPoingImg(int where) {
        // Only 0 and 1 are handled; any other value leaves the icon and the colours unchanged.
        if (where == 0) {
            imageView.setImageResource(R.drawable.shuoshuo);
            quanZiTv.setTextColor(getResources().getColor(R.color.white));
            faXianTv.setTextColor(getResources().getColor(R.color.textcolor));
        } else if (where == 1) {
            imageView.setImageResource(R.drawable.photo);
            quanZiTv.setTextColor(getResources().getColor(R.color.textcolor));
            faXianTv.setTextColor(getResources().getColor(R.color.white));
        }
    }

    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {

            // An empty or null list yields null, and a position past the end throws from list.get.
            return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are supplied, because the tabs are the fragment's own TextViews.
            return null;
        }

        @Override
        public int getCount() {
            // Matches getItem, so a null list reports no pages and getItem is never asked for one.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }


}
