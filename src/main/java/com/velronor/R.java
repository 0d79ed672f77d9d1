package com.velronor;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int bootsplash_background=0x7f050022;
  }

  public static final class drawable {
    private drawable() {}

    public static int node_modules_reactnavigation_elements_src_assets_backicon=0x7f0700ec;
    public static int node_modules_reactnavigation_elements_src_assets_backiconmask=0x7f0700ed;
    public static int rn_edit_text_material=0x7f0700fb;
    public static int src_assets_images_boatimagebackground=0x7f0700fd;
    public static int src_assets_images_boatlight=0x7f0700fe;
    public static int src_assets_images_modalboatlight=0x7f0700ff;
    public static int src_components_customcolorpickerwheel_assets_graphics_ui_blackgradient=0x7f070100;
    public static int src_components_customcolorpickerwheel_assets_graphics_ui_blackgradientrotated=0x7f070101;
    public static int src_components_customcolorpickerwheel_assets_graphics_ui_colorwheel=0x7f070102;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port=0x7f090043;
    public static int react_native_inspector_proxy_port=0x7f090044;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int bootsplash_logo=0x7f0d0000;
    public static int ic_launcher=0x7f0d0001;
    public static int ic_launcher_foreground=0x7f0d0002;
    public static int ic_launcher_round=0x7f0d0003;
  }

  public static final class raw {
    private raw() {}

    public static int src_assets_sounds_beep04=0x7f0f0014;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f10001d;
  }

  public static final class style {
    private style() {}

    public static int AppTheme=0x7f11000b;
    public static int BootTheme=0x7f110125;
  }
}
