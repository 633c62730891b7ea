/*
 * Shows an in-window panel asking whether to install an update package that has already been
 * downloaded. The constructor inflates a layout, looking its resources up by name, and adds it
 * straight onto the current activity's decor view. It then wires the buttons, so the panel is on
 * screen as soon as it is constructed. Confirming hides the panel, checks that the file exists and
 * that its package name and signatures match the installed app, and only then hands the file to
 * the system installer. Cancelling only hides the panel.
 */
package com.zalnelix.phone.android.update.common;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.update.utils.JarUtil;

import java.io.File;
import java.util.Arrays;

/**
 * 安装提示
 */
public class InstallPrompt {
	// log tag
	public static final String TAG = "InstallPrompt";
    // 布局
	private ViewGroup rootLayout;
	// 应用更新对象
	private AppUpdate appUpdate;
	// 更新文件对象
	private File updateFile;
	
	/**
	 * 构造函数
	 * @param file
	 */
	public InstallPrompt(File file) {
		// 更新文件对象
		updateFile = file;
		// 应用更新对象
		appUpdate = AppUpdate.getInnerInstance();
		// 生成layout布局
		createLayout();
		// 初始化控件
		initView();
	}
    /**
     * 根据Activity类获取Layout布局
     */
    private void createLayout() {
    	// 获取当前界面的根View
    	ViewGroup rootView = (ViewGroup) appUpdate.getCurActivity().getWindow().getDecorView();
    	// 获取LayoutInflater对象
    	LayoutInflater lf = appUpdate.getCurActivity().getLayoutInflater();
    	// 根据layout xml生成View
    	rootLayout = (ViewGroup)lf.inflate(JarUtil.getResid(appUpdate.getCurActivity(), 
	    	"layout", "update_layout_install_prompt"), null); 
    	// The empty listener makes the overlay clickable, so taps land on it and do not reach the
    	// activity views underneath.
    	rootLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			}
		});
    	// 添加到当前View中
    	rootView.addView(rootLayout);
    }
    /**
     * This relies on rootLayout having been inflated by createLayout, and the constructor runs the
     * two in that order.
     */
    public void initView() {
    	// 标题
    	TextView txtTitle = (TextView) rootLayout.findViewById(
    		JarUtil.getResid(appUpdate.getCurActivity(), "id", "txt_title"));
    	txtTitle.setText("确认提示");
    	// 消息
    	TextView txtMsg = (TextView) rootLayout.findViewById(
        	JarUtil.getResid(appUpdate.getCurActivity(), "id", "txt_msg"));
    	txtMsg.setText("安装包下载成功！是否安装？");
    	// 确定按钮
    	Button btnOk = (Button) rootLayout.findViewById(
    		JarUtil.getResid(appUpdate.getCurActivity(), "id", "btn_ok"));
    	// close() starts its fade-out before any check runs, so the panel hides whatever the
    	// outcome of the checks.
    	btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
		    	// 关闭自己
		    	close();
				// 检查本地应用包是否存在
				if(updateFile.exists()){
					// 校验安装包的包名与签名是否与当前应用一致
					if(!isSignedLikeCurrentApp(updateFile)){
						// The return stops here, so a package that fails the name or signature
						// check never reaches the installer.
						Toast.makeText(appUpdate.getCurActivity(), "安装包校验失败", 
							Toast.LENGTH_SHORT).show();
						return;
					}
		    		Intent intent = new Intent();
		    		intent.setAction(android.content.Intent.ACTION_VIEW);
		    		intent.setDataAndType(Uri.parse("file://" + updateFile.getAbsolutePath()), 
		    			"application/vnd.android.package-archive");
		    		// NEW_TASK starts the installer activity in its own task instead of the
		    		// current activity's task.
		    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		appUpdate.getCurActivity().startActivity(intent);
				}
				else{
					Toast.makeText(appUpdate.getCurActivity(), "本地找不到最新的安装包", 
						Toast.LENGTH_SHORT).show();
				}
			}
    	});
    	// 取消按钮
    	Button btnCancel = (Button) rootLayout.findViewById(
        	JarUtil.getResid(appUpdate.getCurActivity(), "id", "btn_cancel"));
    	btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 关闭自己
				close();
			}
    	});
    }
    /**
     * 检查安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedLikeCurrentApp(File file) {
    	PackageManager pm = appUpdate.getCurActivity().getPackageManager();
    	String packageName = appUpdate.getCurActivity().getPackageName();
    	// This parses the APK on disk with its signatures. It returns null if the file cannot be
    	// parsed as a package.
    	PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    	// The empty-signature check matters because Arrays.equals treats two empty arrays as
    	// equal. Without it, an archive with no signatures would match an installed app that also
    	// reported none.
    	if(archiveInfo == null || !packageName.equals(archiveInfo.packageName)
    		|| archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
    		return false;
    	}
    	try {
    		PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    		// Arrays.equals compares the arrays element by element in order, so the count and the
    		// order of the signatures must both match.
    		return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
    	} catch (PackageManager.NameNotFoundException e) {
    		// If the current package cannot be looked up, the archive is treated as not matching.
    		return false;
    	}
    }
    /**
     * 打开自己
     */
    public void open() {
    	// This only makes the panel visible again after close() has set it to GONE. The view is
    	// never removed from the decor view.
    	rootLayout.setVisibility(View.VISIBLE);
    }
    /**
     * 强制打开自己
     */
    public void forceOpen() {
    	// This does exactly the same as open().
    	rootLayout.setVisibility(View.VISIBLE);
    }
	/**
	 * 关闭自己
	 */
    public void close() {
		// 淡出
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.2f);
		// The close animation shrinks the panel to nothing around its centre while fading it to
		// 0.2 alpha, all over 500 ms. With AnimationSet(false), each child animation keeps its own
		// interpolator.
		alphaAnim.setDuration(500);
		// 缩小
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(500);
		// 动画集合
		AnimationSet AnimSet = new AnimationSet(false);
		AnimSet.setDuration(500);
		AnimSet.addAnimation(scaleAnim);
		AnimSet.addAnimation(alphaAnim);
    	AnimSet.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation animation) {
				// The panel is hidden only when the animation ends, so for those 500 ms it stays
				// on screen and still takes taps.
				rootLayout.clearAnimation();
		    	rootLayout.setVisibility(View.GONE);
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
			}
    	});
    	rootLayout.startAnimation(AnimSet);
    }
}
