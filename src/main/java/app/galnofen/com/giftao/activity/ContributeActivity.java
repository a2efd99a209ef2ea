/*
 * Shows the contribute screen. The back image closes it, and tapping the email item opens a system
 * chooser to compose an email with two preset recipients, a default subject and a default body.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.tools.UncaughtException;

/**
 * Holds no state; all behaviour lives in the two click listeners set in onCreate.
 */
public class ContributeActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute);
        
        //注册全局异常单例
      	UncaughtException.getInstance().setContext(this);
      	
        findViewById(R.id.contribute_title_tab_back_img).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                ContributeActivity.this.finish();
            }
        });
        
        findViewById(R.id.liwutaoemail).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // ACTION_SEND carries the recipients, subject and body as extras. Wrapping it in
                // createChooser makes the user pick a mail app on every tap instead of using a
                // default.
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                // 设置邮件格式
                email.setType("plain/text");
                // 设置邮件默认地址
                String []emailReciver = new String[2];
                // The recipient array has exactly two fixed slots.
                emailReciver[0] = "contribute@mail.example";
                emailReciver[1] = "editor@mail.example";
                // 设置邮件默认标题
                String emailSubject = "这是标题";
                // 设置要默认发送的内容
                String emailBody = "这是邮箱的内容";
                // 设置邮件地址
                email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
                // 设置邮件标题
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
                // 设置邮件默认内容
                email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
                // 调用系统的邮件系统
                startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
            }
        });
    }
}
