[
  {"status_name": "Love", "status_url": "http://api.status-host.example/feeds/love.json", "id": "1", "cat_thum": "http://api.status-host.example/img/love.png"},
  {"status_name": "Funny", "status_url": "http://api.status-host.example/feeds/funny.json", "id": "2", "cat_thum": "http://api.status-host.example/img/funny.png"}
]
